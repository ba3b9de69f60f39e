package app.survey.viewmodel

import app.logging.NotificationChannelHelper
import com.taldatix.measurementapp.app.AppDependency
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import org.koin.core.context.GlobalContext

class CoordinatorLambda(
    plugin: MeasurementStatusNotificationPlugin,
    private val channel: AppDependency.GenericNotificationChannel,
) : () -> NotificationChannelHelper {
    override fun invoke(): NotificationChannelHelper {
        // Looks up a NotificationChannelHelper for the given notification channel again on each
        // call.
        return GlobalContext.get().get(NotificationChannelHelper::class, channel, null)
    }
}
