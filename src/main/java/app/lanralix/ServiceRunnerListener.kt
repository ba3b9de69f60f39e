/*
 * Keeps the plugin's serviceStarted flag and lastState in step with the service runner's lifecycle
 * events. A stop clears both and refreshes the foreground notification. An error clears them,
 * reports the cause and posts an app-inactive notification whose title carries the app version. A
 * bind only marks the service as started.
 */
package app.lanralix

import android.content.Intent
import app.api2.formatLocalized
import app.api2.localizeAndFormat
import app.callbacks4.ForegroundServiceLogger
import app.measurement.tasks.StringKey
import app.observable.MeasurementKitTag
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin

internal class ServiceRunnerListener(
  private val service: MeasurementStatusNotificationPlugin,
): ForegroundServiceLogger.ServiceRunner.Listener {
  override fun onServiceStopped() {
    service.lastState = null
    service.serviceStarted = false
    service.updateForegroundNotification()
  }

  override fun onServiceError(intent: Intent, throwable: Throwable) {
    service.serviceStarted = false
    // The reported ServiceStartError carries the runner's throwable as its cause, so the original
    // failure stays in the report.
    MeasurementKitTag.DEFAULT
        .report {
          ServiceStartError().apply { initCause(throwable) }
        }
    service.lastState = null
    val title = service.stringRepository.localizeAndFormat(
      StringKey.APP_INACTIVE_TITLE,
      service.appConfiguration.appVersion)
    val body = service.stringRepository.formatLocalized(StringKey.APP_ACTIVATE_PROMPT)
    // The message lambda builds the notification only when the channel asks for it, and every
    // error posts with the same messageId 1.
    service.app_NotificationChannel.value.send(
      messageId = 1,
      targetClass = null,
      message = {
        NotificationMessage(
          title = title,
          body = body,
          data = service.appInactiveNotificationData,
          priority = NOTIFICATION_PRIORITY,
          acknowledgementIntent = service.acknowledgementIntentFactory(),
        )
      }
    )
  }

  override fun onServiceBound(intent: Intent) {
    service.serviceStarted = true
  }
}
