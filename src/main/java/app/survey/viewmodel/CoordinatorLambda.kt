package app.survey.viewmodel

import Ua.W_2
import com.taldatix.measurementapp.app.AppDependency
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin

class CoordinatorLambda(
    plugin: MeasurementStatusNotificationPlugin,
    private val channel: AppDependency.GenericNotificationChannel,
) : () -> W_2 {
    override fun invoke(): W_2 {
        // Looks up a W_2 for the given notification channel again on each call.
        return Bb.f_2.a_2.a().a.c()
            .a(channel, W_2::class, null)
    }
}
