/*
 * Wraps three callbacks in one function type, choosing by `$kind` and casting `$owner`, `$payload`
 * and the argument to what that branch expects. Kind 0 takes a Boolean and, when it is true,
 * records the current time as the accepted-disclaimer timestamp and then runs the deferred action.
 * Kind 1 takes a NavController and navigates with ActionToGashaponArgs built from the survey
 * platform type. Any other kind takes a Boolean and, only when it is false, sets one detail item
 * of the fragment to On.
 */
package app.lambdas

import app.dashboard.ActionToGashaponArgs
import androidx.navigation.NavController
import com.taldatix.measurementapp.common.view.MeasurementDetailItem
import com.taldatix.measurementapp.lanralix.PointsAcceleratorsFragment
import com.taldatix.measurementkit.model.gamification.SurveyPlatformType
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import org.lanvibex.model.core.Timestamp

// `$kind` selects which of the grouped callbacks runs.
class ActionHandler(val `$owner`: Any, val `$kind`: Int, val `$payload`: Any) :
  Function1<Any, Unit> {
  /**
   * Each cast throws ClassCastException if the values don't fit the branch, so every caller must
   * pair a kind with matching owner, payload and argument types.
   */
  override fun invoke(param: Any) {
    when (`$kind`) {
      0 -> {
        val loggedIn = param as Boolean
        // The timestamp is written before the deferred action runs, so the action runs after the
        // new value is stored.
        if (loggedIn) {
          (`$owner` as ProfileCoordinatorImpl).persistentStorage.lastQualificationDisclaimerAcceptedTimestamp =
            Timestamp()
          ((`$payload` as DeferredProfileAction).invoke())
        }
      }
      1 -> {
        val controller = param as NavController
        controller.navigate(
          ActionToGashaponArgs(`$payload` as SurveyPlatformType)
        )
      }
      else -> {
        val loggedIn = param as Boolean
        if (!loggedIn) {
          // Switches the matching detail item back on.
          when (val flag: MeasurementStateFeatureFlag = `$owner` as MeasurementStateFeatureFlag) {
            MeasurementStateFeatureFlag.Microphone -> {
              (`$payload` as PointsAcceleratorsFragment).binding.microphoneItem.setState(MeasurementDetailItem.State.On)
            }
            MeasurementStateFeatureFlag.Location -> {
              (`$payload` as PointsAcceleratorsFragment).binding.locationItem.setState(MeasurementDetailItem.State.On)
            }
            MeasurementStateFeatureFlag.AdTracking -> {
              (`$payload` as PointsAcceleratorsFragment).binding.adTrackingItem.setState(MeasurementDetailItem.State.On)
            }
            MeasurementStateFeatureFlag.AppTracking -> {
              (`$payload` as PointsAcceleratorsFragment).binding.appResearchItem.setState(MeasurementDetailItem.State.On)
            }
            MeasurementStateFeatureFlag.Notification -> {
              (`$payload` as PointsAcceleratorsFragment).binding.notificationsItem.setState(MeasurementDetailItem.State.On)
            }
            else -> {
              // A flag outside the five listed ends in IllegalStateException, so a new flag needs
              // its own item branch here.
              error("Unhandled feature flag $flag")
            }
          }
        }
      }
    }
  }
}
