/*
 * Runs one of several two-argument callbacks chosen by callbacksType. Each branch reads only the
 * second argument and ignores the first.
 */
package app.callbacks

import androidx.lifecycle.lifecycleScope
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.model.user.ProfileResponse
import app.geofence.TrackingController
import app.io.DataByteReader
import app.messaging2.HandleResult
import app.messaging2.MessageHandler
import app.logging.PermissionState
import app.resource.Resource

// Two-argument callbacks, selected by callbacksType.
class ResultHandler(val callbacksType: Int, val arg: Any) : (Any?, Any?) -> Any? {
  public override fun invoke(param1: Any?, param2: Any?): Any? {
    when (this.callbacksType) {
      0 -> {
        val activityResult = param2 as Resource<*>
        val fragment = arg as SettingsAccountFragment
        // Only success and failure are handled, and any other resource state does nothing.
        if (activityResult is Resource.Success<*>) {
          (fragment.delegate as SettingsAccountListener).onBirthDateSelected(fragment, (activityResult.data as ProfileResponse).birthDate)
        } else if (activityResult is Resource.Failure<*>) {
          fragment.errorHandler.onError(activityResult.error, fragment.requireActivity())
        }
      }
      1 -> {
        val messageHandler = arg as MessageHandler
        val data = param2 as DataByteReader?
        return try {
          val messageParams = if (data != null) messageHandler.wrapMessage(data) else null
          if (messageParams != null) {
            HandleResult.Success(messageParams.message, messageParams.options)
          } else {
            HandleResult.Failure(null)
          }
        } catch (e: Throwable) {
          HandleResult.Failure(e)
        }
      }
      2 -> {
        val intent = param2 as PermissionState

        val fragment = arg as TrackingController
        // The flag is cleared before acting, so only the first answer after a request starts or
        // stops tracking. Any state other than Granted stops it.
        if (fragment.awaitingPermission) {
          fragment.awaitingPermission = false
          if (intent == PermissionState.Granted) {
            fragment.appTrackingProvider.start()
          } else {
            fragment.awaitingPermission = false
            fragment.appTrackingProvider.stop()
          }
        }
      }
      3 -> {
        val it = param2 as LoginMode
        (arg as LoginHomeFragment).updateForLoginMode(it)
      }
      else -> {
        val it = param2 as Resource<*>
        val fragment = arg as LanraLixFragment
        // viewLifecycleOwner requires the fragment's view to exist. The placeholder is updated on
        // every resource, but the update action runs only once the resource is complete.
        if (it.isComplete()) {
          fragment.updateUIAction.trigger(fragment.viewLifecycleOwner.lifecycleScope)
        }
        fragment.updatePlaceholder()
      }
    }
    return Unit
  }
}
