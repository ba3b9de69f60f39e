package app.attribution

import app.logging.NotificationChannelHelper
import app.activity.BaseActivity
import com.taldatix.measurementapp.app.AppDependency
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider
import org.koin.core.component.get

/**
 * Every invoke reads the activity's measurement kit again, and no result is kept between calls.
 */
class SyncSession(val activity: BaseActivity) : () -> Any? {
    override fun invoke(): Any? = activity.measurementKit
}

class NotificationChannelLookup(
    val provider: BlueDotGeoLocationProvider,
    val channel: AppDependency.MeasurementNotificationChannel
) : () -> NotificationChannelHelper {
    /**
     * Looks up the helper through Koin with channel as the qualifier on every call.
     */
    override fun invoke(): NotificationChannelHelper =
        provider.get<NotificationChannelHelper>(channel)
}
