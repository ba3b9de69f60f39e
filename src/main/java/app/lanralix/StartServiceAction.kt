package app.lanralix

import android.content.Context
import android.content.Intent
import app.callbacks4.ErrorLevelMapper
import app.callbacks4.ForegroundServiceLogger
import app.logging.LanviBexLogger
import app.observable.MeasurementKitTag
import app.core2.Timer
import lanvibex.cache.ErrorLevel
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Starts the service:
 * 1. Optionally restarts the app-inactive timer.
 * 2. Marks the service as started.
 * 3. Hands the intent to the ServiceRunner and prepares it.
 * 4. If the runner is not bound yet, starts and binds the service.
 */
internal class StartServiceAction(
  private val bumpTimer: Boolean,
  private val service: MeasurementStatusNotificationPlugin,
  private val intent: Intent
): (Unit) -> Unit {
  override fun invoke(unit: Unit) {
    if (bumpTimer) {
      MeasurementKitTag.DEFAULT
          .log { ServiceStarted() }
      // Cancel the current app-inactive countdown and start a new one.
      service.appInactiveCountdown?.cancel()
      // Each start cancels and restarts the 5000 ms timer, so the app-inactive notification fires
      // only 5 s after the latest start.
      service.appInactiveCountdown = Timer(5.toDuration(DurationUnit.SECONDS).inWholeMilliseconds) {
        service.scheduleAppInactiveNotification()
      }.apply { start() }
    }

    // Log when the service was not marked as started yet
    if (!service.serviceStarted) {
      MeasurementKitTag.DEFAULT
          .log { ServiceNotStartedWarning() }
    }

    // Prepare & bind to the service runner
    service.serviceStarted = true
    with(service.serviceRunner) {
      // The intent is assigned before prepare() so the runner prepares with this request.
      this.intent = this@StartServiceAction.intent
      prepare()
      // Start and bind run only while bound is false; startService keeps the service running apart
      // from the binding.
      if (!bound) {
        val serviceIntent = Intent(context, serviceClass.java).apply {
          action = ForegroundServiceLogger.ACTION
        }
        runCatching {
          context.startService(serviceIntent)
          context.bindService(
            serviceIntent,
            this,
            Context.BIND_IMPORTANT
          )
          // Set only after both calls return, so a throw leaves bound false and the next start
          // tries again.
          bound = true
        }.onFailure { error ->

          val logLevel = ErrorLevelMapper.classifyError(error)
          // Only Fatal and Error classifications are logged with the cause; anything else is a
          // warning.
          val fatalLevels = setOf(ErrorLevel.Fatal, ErrorLevel.Error)

          if (logLevel in fatalLevels) {
            LanviBexLogger.BEAT_KIT
                .errorWithCause(error) { ServicePrepareError(error) }
          } else {
            LanviBexLogger.BEAT_KIT
                .warn { ServicePrepareError(error) }
          }

          // Notify the runner's listeners of the failure
          listeners.forEach { listener ->
            listener.onServiceError(this@StartServiceAction.intent, error)
          }
        }
      }
    }
  }
}
