/*
 * Handles the result of an email verification request from SettingsAccountFragment. Success shows
 * a verified message, and failure is routed to the fragment's error handler. Any other Resource
 * state is ignored.
 */
package app.attribution

import app.measurement.tasks.StringKey
import app.resource.Resource
import com.taldatix.measurementapp.settings.SettingsAccountFragment

fun EmailVerificationHandler(

    fragment: SettingsAccountFragment,

    resource: Resource<Unit>
) {
    when (resource) {
        is Resource.Success -> {
            fragment.messagePresenter.onMessage(
                fragment.stringRepository.format(StringKey.EMAIL_ADDRESS_VERIFIED_MESSAGE),
                fragment.requireActivity()
            )
        }
        is Resource.Failure -> {
            fragment.errorHandler.handleError(resource.error, fragment.requireActivity())
        }
        else -> Unit
    }
}
