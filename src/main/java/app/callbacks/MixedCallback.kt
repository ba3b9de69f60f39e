/*
 * Handles three two-argument callbacks by tag, each with a target and an extra fixed at
 * construction. Tag 0 applies an account validation result to the account settings screen and may
 * resend a saved phone verification code. Tag 1 builds a definition from the application, its
 * options and the Koin scope and parameters. Other tags handle a permission result for a
 * matcher-state plugin.
 */
package app.callbacks

import app.firebase.FirebaseAppOptions
import app.geofence.ServiceState
import app.geofence.UpdateMatcherStateMessage
import app.geofence.UpdateMatcherStatePlugin
import app.params.ParameterValues
import app.logging.PermissionState
import app.profile.AccountViewModel
import app.resource.Resource
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.model.user.VerifyPhoneNumberRequest
import com.taldatix.measurementkit.module.common.NoPermissionException
import dialog.ActionEvent
import org.koin.core.scope.Scope
import org.lanvibex.foundation.platform.PlatformPermission

class MixedCallback(
    val target: Any?,
    val tag: Int,
    val extra: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (tag) {
            0 -> {
                val resource = p2 as Resource<*>?
                val fragment = target as SettingsAccountFragment
                (fragment.placeholder as ActionEvent).update(resource!!)

                val accountViewModel = extra as AccountViewModel
                fragment.updateViewVisibility(accountViewModel)

                if (resource is Resource.Success<*>) {
                    fragment.currentPhoneStatus = resource.data as ValidationStatus
                    val status = fragment.currentPhoneStatus
                    // A saved code is sent only when the new status is Pending; the request pairs
                    // the status's current phone value with that code.
                    if (status is ValidationStatus.Pending) {
                        val phoneNumberVerificationCode = fragment.verificationViewModel.pendingPhoneNumberVerificationCode
                        if (phoneNumberVerificationCode != null) {
                            val phoneNumber2 = status.currentValue
                            accountViewModel.verifyPhoneNumberState.load(VerifyPhoneNumberRequest(phoneNumber2, phoneNumberVerificationCode), false)
                        }
                    }
                    // The saved code is cleared after any Success, whether or not it was sent, so
                    // each code is used at most once.
                    val verificationViewState = fragment.verificationViewModel
                    verificationViewState.pendingPhoneNumberVerificationCode = null
                }
                return Unit
            }
            1 -> {
                p1 as Scope
                p2 as ParameterValues
                return MeasurementApplication.createDefinition(target as MeasurementApplication, extra as FirebaseAppOptions, p1, p2)
            }
            else -> {
                p1 as Set<*>
                p2 as PermissionState
                val fragment = target as UpdateMatcherStatePlugin
                if (p2 == PermissionState.Granted) {
                    fragment.mobileSyncProvider
                    extra as UpdateMatcherStateMessage
                    // The granted path always ends in a NullPointerException.
                    throw NullPointerException()
                } else {
                    // Any state other than Granted emits Failed with the first permission in p1;
                    // an empty set makes first() throw.
                    fragment.emitEvent(ServiceState.Failed(NoPermissionException(p1.first() as PlatformPermission)))
                    return Unit
                }
            }
        }
    }
}
