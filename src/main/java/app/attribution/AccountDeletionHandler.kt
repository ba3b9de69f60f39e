/*
 * Handles the result of an account deletion request from SettingsAccountFragment. A failure goes
 * to the fragment's error handler. Success shows a deleted message and then notifies the
 * fragment's delegate. Any other Resource state is ignored.
 */
package app.attribution

import app.measurement.tasks.StringKey
import app.resource.Resource
import com.taldatix.measurementapp.settings.SettingsAccountFragment

fun AccountDeletionHandler(

    fragment: SettingsAccountFragment,

    resource: Resource<Unit>
) {
    when (resource) {
        is Resource.Failure -> {
            fragment.errorHandler.handleError(resource.error, fragment.requireActivity())
        }
        is Resource.Success -> {
            fragment.messagePresenter.onMessage(
                fragment.stringRepository.format(StringKey.ACCOUNT_DELETED_MESSAGE),
                fragment.requireActivity()
            )
            fragment.delegate.accountDeleted(fragment)
        }
        else -> Unit
    }
}
