package app.attribution

import app.logging.NotificationChannelHelper
import app.ui.Activity2
import com.taldatix.measurementapp.app.AppDependency
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider
import org.koin.core.component.get

/**
 * Every invoke calls createSyncSession again, and no result is kept between calls.
 */
class SyncSession(val activity: Activity2) : () -> Any? {
    override fun invoke(): Any? = activity.createSyncSession()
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
