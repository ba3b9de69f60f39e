/*
 * Exposes the measurement kit's persisted country code as distinct live data that starts as null.
 * At construction it fetches the persistent storage from the runtime and posts each country-code
 * change into countryCode.
 */
package app.measurement.viewmodel

import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import app.observable.observe
import app.resource.DistinctLiveData
import com.taldatix.measurementkit.module.provider.PersistentStorage

public class CountryCodeSource public constructor(
    public val measurementKit: ManagedRuntime<MeasurementKit>
) : CountryCodeProvider {

    // region Fields

    public override val countryCode: DistinctLiveData<String?> = DistinctLiveData<String?>(null)

    // endregion

    // region Lifecycle

    init {
        val persistentStorage: PersistentStorage = measurementKit.sendBlocking(PersistentStorageMessage())
        // The cast is needed because the observer hands back the new value untyped, and null is
        // passed through as an absent code.
        persistentStorage.observe(PersistentStorage::countryCode, true) { _, newValue -> countryCode.postValue(newValue as String?) }
    }

    // endregion
}
