/*
 * Runs one of seven two-argument behaviours, picked by caseIndex. Indices 0 to 5 are explicit, and
 * every other index handles a measurement-state change. Each branch casts captured and the
 * parameters it uses to fixed types, so a wrong index-to-object pairing fails with
 * ClassCastException. Most branches return Unit. Branch 1 returns the view model it builds for a
 * Koin scope and its parameters. Apart from its constructor values the object holds no state; each
 * branch reads or changes the state of the object it was given.
 */
package app.lambdas

import android.content.res.ColorStateList
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.dashboard.LockedTaskNavigator
import app.geofence.TrackingController
import app.lifecycle.util.formatHtmlBullets
import app.session.SessionState
import app.task.LockInfo
import app.ui.binding.CardTextBinding
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.dashboard.LockedTaskFragment
import com.taldatix.measurementapp.lanralix.PointsAcceleratorsFragment
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import com.taldatix.measurementkit.model.terms.TermsCategory
import com.taldatix.measurementkit.module.terms.WriteAcceptedTermsMessage
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey
import measurement.terms.AcceptTermsPlugin
import org.lanvibex.foundation.LanviBexScheduleOptions
import app.device.MeasurementKit
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Two-argument callback; [caseIndex] selects which behaviour runs on [captured]. */
class BranchedCallback2(
    val caseIndex: Int,
    val captured: Any?,
) : (Any?, Any?) -> Any? {
    override fun invoke(param0: Any?, param1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val imageUri = param0 as Uri
                val success = param1 as Boolean
                val controller = captured as ImagePickerController
                // On success the image at the URI is compressed and applied. On failure the
                // controller gets a null result, so the caller is still told the pick ended.
                if (success) {
                    controller.compressAndUpdateImage(imageUri)
                } else {
                    controller.onResult(null)
                }
                return Unit
            }
            1 -> {
                val scope = param0 as Scope
                val params = param1 as ParametersHolder
                val app = captured as MeasurementApplication
                // The Koin scope and parameters go straight to the application companion's
                // factory, and its result becomes the callback's return value.
                return MeasurementApplication.createSurveyViewModel(app, scope, params)
            }
            2 -> {
                val controller = captured as TrackingController
                val locationCallback = controller.pendingLocation
                // The logged-out state or a missing pending callback always stops the demo.
                // Otherwise the demo starts only when the stored flag is exactly true, and a false
                // or null flag also stops it. Example: logged in, callback present, flag null
                // gives stopLocationDemo.
                if (controller.context.state == MeasurementKit.LoggedOut || locationCallback == null) {
                    controller.stopLocationDemo()
                } else if (controller.persistentStorage.isLocationDemoEnabled == true) {
                    controller.startLocationDemo(locationCallback)
                } else {
                    controller.stopLocationDemo()
                }
                return Unit
            }
            3 -> {
                val view = param0 as CardTextBinding
                val lockInfo = param1 as LockInfo
                val fragment = captured as LockedTaskFragment
                view.setScreenState(fragment.stylesheet)
                view.setStrings(fragment.stringRepository)
                view.cardView.setCardBackgroundColor(
                    ColorStateList.valueOf(
                        fragment.stylesheet.colorFor(
                            CommonColorKey.CardBackground,
                        ),
                    ),
                )
                view.setText(lockInfo.descriptionText.formatHtmlBullets())
                // The flag is true only when a lock exists, the info is unlockable and the
                // navigator agrees the task should lock. A null lock yields null, which compares
                // unequal to true and so gives false. && short-circuits, so shouldLockTask is
                // skipped when isUnlockable is false.
                view.setFlag(
                    lockInfo.lock?.let {
                        lockInfo.isUnlockable &&
                            (fragment.delegate as LockedTaskNavigator).shouldLockTask(fragment, it)
                    } == true,
                )
                return Unit
            }
            4 -> {
                val oldTerms = param0 as AcceptedTerms?
                val newTerms = param1 as AcceptedTerms?
                if (oldTerms != newTerms) {
                    val plugin = captured as AcceptTermsPlugin
                    // Works from the terms currently in persistent storage, not from newTerms, and
                    // does nothing when none are stored.
                    val terms = plugin.persistentStorage.acceptedTerms
                    if (terms != null) {
                        val analyticsProvider = plugin.analyticsProvider
                        // The two flags say whether the stored categories include analytics
                        // storage and ad user data.
                        analyticsProvider.flush(
                            terms.categories.contains(TermsCategory.AnalyticsStorage),
                            terms.categories.contains(TermsCategory.AdUserData),
                        )
                        // skipWrite still lets the analytics flush run and only suppresses posting
                        // the write message.
                        if (!plugin.skipWrite) {
                            plugin.context.postMessage(
                                WriteAcceptedTermsMessage(terms),
                                LanviBexScheduleOptions(),
                            )
                        }
                    }
                }
                return Unit
            }
            5 -> {
                val fragment = captured as PointsAcceleratorsFragment
                val updateFlow = fragment.updateFlow
                val viewLifecycleOwner = fragment.viewLifecycleOwner
                updateFlow.trigger(viewLifecycleOwner.lifecycleScope)
                return Unit
            }
            else -> {
                // param0 is ignored. Any new state other than On refreshes the foreground
                // notification, and a change to On leaves it untouched.
                val newState = param1 as MeasurementState
                val plugin = captured as MeasurementStatusNotificationPlugin
                if (newState !is MeasurementState.On) {
                    plugin.updateForegroundNotification()
                }
                return Unit
            }
        }
    }
}
