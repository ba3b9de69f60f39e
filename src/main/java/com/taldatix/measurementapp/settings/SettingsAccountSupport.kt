package com.taldatix.measurementapp.settings

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.api2.LocalizedString
import app.callbacks.SettingsAccountListener
import app.profile.AccountViewModel
import app.resource.Resource
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.model.user.VerifyPhoneNumberRequest
import com.taldatix.measurementapp.common.view.CommonButton

/** The latest value of this LiveData, or null before any. */
internal val <T> LiveData<T>.currentValue: T?
    get() = value

/** Whether this resource has finished, with or without an error. */
internal val Resource<*>.isComplete: Boolean
    get() = isComplete()

/** Calls [block] with each value while [owner] is at least started. */
internal fun <T> LiveData<T>.observeWith(owner: LifecycleOwner, block: (T) -> Unit) {
    observe(owner) { value -> block(value) }
}

/** Shows the localized title on the button. */
internal fun CommonButton.setTitle(title: LocalizedString) = setFormattedText(title)

/** The host that takes this screen's user actions. */
internal val SettingsAccountFragment.handler: SettingsAccountListener
    get() = delegate

/** Opens the code check of the pending e-mail address. */
internal fun SettingsAccountListener.verifyEmail(from: SettingsAccountFragment, emailAddress: String) =
    verifyEmailAddress(from, emailAddress)

/** Opens the screen that enters a new e-mail address. */
internal fun SettingsAccountListener.addEmail(from: SettingsAccountFragment) = onModifyEmailClicked(from)

/** A tap on the shown e-mail address: it is replaced on the screen that changes it. */
internal fun SettingsAccountListener.clearEmail(from: SettingsAccountFragment) = onModifyEmailClicked(from)

/** Opens the screen that enters a new phone number. */
internal fun SettingsAccountListener.addPhoneNumber(from: SettingsAccountFragment) = onModifyPhoneNumberClicked(from)

/** A tap on the shown phone number: it is replaced on the screen that changes it. */
internal fun SettingsAccountListener.clearPhoneNumber(from: SettingsAccountFragment) = addPhoneNumber(from)

/** Starts the account deletion: the birth date check comes first. */
internal fun SettingsAccountListener.deleteAccount(from: SettingsAccountFragment) = onDeleteAccountClicked(from)

/**
 * A new phone number status: the placeholder shows its state, the account views follow it, and a
 * success becomes the shown status. A code that came with the navigation is sent for a number that
 * is still pending, and is then dropped, so it is never sent twice.
 */
internal fun SettingsAccountFragment.onPhoneNumberStatus(viewModel: AccountViewModel, resource: Resource<ValidationStatus>) {
    placeholder.update(resource)
    updateViewVisibility(viewModel)
    if (resource is Resource.Success) {
        currentPhoneStatus = resource.data
        val status = currentPhoneStatus
        if (status is ValidationStatus.Pending) {
            verificationViewModel.pendingPhoneNumberVerificationCode?.let { code ->
                viewModel.verifyPhoneNumberState.load(VerifyPhoneNumberRequest(status.currentValue, code), false)
            }
        }
        verificationViewModel.pendingPhoneNumberVerificationCode = null
    }
}
