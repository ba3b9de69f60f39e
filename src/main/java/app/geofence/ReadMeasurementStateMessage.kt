package app.geofence

import app.cache.CacheKey
import com.taldatix.measurementkit.model.measurement.MeasurementStateResponse
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * Reads the measurement state the server keeps for the user; MeasurementStateHandler answers it.
 * Null discriminator: there is one measurement state per user.
 */
class ReadMeasurementStateMessage : EntityReadMessage<MeasurementStateResponse>() {

    override val cacheKey: CacheKey<MeasurementStateResponse>
        get() = CacheKey(typeOf<MeasurementStateResponse>(), null)

    override fun toString(): String = "ReadMeasurementStateMessage()"
}
