/*
 * Routes single-argument callbacks to one of five actions selected by `$providerId`, and each
 * branch casts `target` to the type it needs. Id 0 reacts to an email update result. Id 1 drives a
 * TrackingController through a download's lifecycle and queues the finished capture for upload. Id
 * 2 toggles an expandable item, id 3 forwards a dashboard task to the main coordinator, and any
 * other id moves a tab pager back one page. Id 3 returns false, and every other branch returns
 * Unit.
 */
package app.callbacks

import app.dashboard.DashboardAction
import app.diagnostics.EventLog
import app.geofence.CaptureResult
import app.geofence.TrackingController
import app.handlers.LazyMessageSupplier
import app.http.plugins.PluginEvent
import app.io.FileUtils
import app.io.relativePath
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PowerState
import app.resource.Resource
import app.ui.binding.TabsBinding
import app.ui.wallet.DispatchingSupplier
import app.ui2.ExpandableItemView
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.settings.ModifyEmailFragment
import com.taldatix.measurementkit.module.measurement.UploadFingerprintMessage
import com.taldatix.measurementkit.module.provider.ProviderContract
import org.lanvibex.foundation.LanviBexScheduleOption
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.module.support.io.ContentData

// Single-argument callback; `$providerId` selects which callback runs on `target`.
class ResultFunction1(val `$providerId`: Int, val target: Any?) : Function1<Any?, Any?>
{
  override fun invoke(value: Any?): Any? {
    return when (this.`$providerId`) {
      0 -> {
        val resource = value as Resource<*>?
        val fragment = target as ModifyEmailFragment
        // Success reports the entered address to the delegate, and failure goes to the error
        // handler with the hosting activity. Any other resource state, including null, is ignored.
        if (resource is Resource.Success<*>) {
          fragment.delegate.onEmailSubmitted(fragment, fragment.binding.emailInput.emailAddress)
        } else if (resource is Resource.Failure<*>) {
          val errorHandler = fragment.errorHandler
          val error = resource.error
          val activity = fragment.requireActivity()
          errorHandler.onError(error, activity)
        }
        Unit
      }
      1 -> {
        val event = value as ProviderContract.DownloadState
        val controller = target as TrackingController
        // On resume, the state becomes Running and Idle is broadcast before tracking, sensors and
        // uploads are started.
        if (event == ProviderContract.DownloadState.ResumedState) {
          controller.state = TrackingController.State.Running
          EventLog.shared.emit(PluginEvent(6))
          controller.lastEventCondition.broadcast(CaptureResult.Idle)
          controller.startTracking()
          controller.registerSensors()
          controller.scheduleUploads()
        } else if (event == ProviderContract.DownloadState.CancelledState) {
          // Cancellation while tracking stops tracking. When the state is already Off, only
          // Cancelled is broadcast.
          if (controller.state != TrackingController.State.Off) {
            controller.stopTracking()
          } else {
            controller.lastEventCondition.broadcast(CaptureResult.Cancelled)
          }
        } else if (event is ProviderContract.DownloadState.FailedState) {
          // A failure sets the state to Off directly and broadcasts the error.
          controller.state = TrackingController.State.Off
          EventLog.shared.emit(DispatchingSupplier(6, event))
          controller.lastEventCondition.broadcast(CaptureResult.Error(event.error))
        } else {
          // FinishedState is the only remaining case, and anything else throws.
          if (event !is ProviderContract.DownloadState.FinishedState) {
            throw NoWhenBranchMatchedException()
          }
          val file = event.file
          EventLog.shared.emit(LazyMessageSupplier(7, file))
          controller.lastEventCondition.broadcast(CaptureResult.CreatedFile(file.path))
          val context = controller.context
          // The upload payload refers to the file by its path relative to the content base
          // directory, and a file outside that directory throws.
          val path = relativePath(ContentData.baseDir, file.path)
          if (path == null) {
            throw IllegalStateException(("Expected " + file.path +
                " to be relative to " + ContentData.baseDir).toString())
          }
          val data = ContentData("application/x-cas", path)
          val message = UploadFingerprintMessage(file.identifier, file.startTime, file.duration, data, file.metaData)
          val option = LanviBexScheduleOption(
              requiredNetworkAvailability = Availability.Wifi,
              requiredBatteryLevel = AccountEvent.Normal
          )
          // Two scheduling options are given, both requiring Wi-Fi: one with a normal battery
          // level and one while charging.
          val options = listOf(
              option,
              LanviBexScheduleOption(requiredNetworkAvailability = Availability.Wifi, requiredBatteryState = PowerState.Charging)
          )
          // A maxTryCount of Int.MAX_VALUE puts no practical limit on retries.
          context.postMessage(
              message,
              LanviBexScheduleOptions(options = options, maxTryCount = Int.MAX_VALUE)
          )
          // The ending matches cancellation: tracking stops if it is still on, and otherwise
          // Cancelled is broadcast.
          if (controller.state != TrackingController.State.Off) {
            controller.stopTracking()
          } else {
            controller.lastEventCondition.broadcast(CaptureResult.Cancelled)
          }
        }
        Unit
      }
      // Flips the expanded state by passing its negation to onChange.
      2 -> {
        (target as ExpandableItemView.Expandable).let { it.onChange(!it.isExpanded) }
        Unit
      }
      3 -> {
        val action = value as DashboardAction
        // Only PerformTask actions are accepted, and any other action throws.
        if (action !is DashboardAction.PerformTask) {
          throw NoWhenBranchMatchedException()
        }
        (target as MainCoordinatorImpl).handleUserTask(action.task)
        false
      }
      else -> {
        val pager = (target as TabsBinding).pager
        // Moves the pager back one page, for example from item 2 to item 1.
        pager.currentItem = pager.currentItem - 1
        Unit
      }
    }
  }
}
