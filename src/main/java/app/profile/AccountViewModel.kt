/*
 * Exposes the account screen's actions (email and phone change, verification, cancellation,
 * account deletion) and profile loading as live resources. Each action resource wraps a
 * MessageHolder whose lambda turns the caller's request into a message for the shared
 * measurementKit runtime, run in viewModelScope. Listeners registered in init link the action
 * resources to the email and phone validation-status resources, so those reload when an action
 * finishes. When postUpdate reports a different user, it clears the pending values and resets the
 * email, phone and profile resources.
 */
package app.profile

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.viewmodel.CountryCodeProvider
import app.measurement.viewmodel.MeasurementViewModel
import app.measurement.viewmodel.ModelRepository
import app.observable.MeasurementKitTag
import app.resource.LiveResource
import app.resource.BoundResource
import app.resource.MessageHolder
import app.resource.asProperty
import app.resource.errorOfType
import app.resource.reloadDefault
import app.user.CancelEmailChangeMessage
import app.user.CancelPhoneNumberChangeMessage
import app.user.DeleteAccountMessage
import app.user.PhoneNumberValidationMessage
import app.user.UpdateEmailRequestHolder
import app.user.UpdatePhoneNumberRequestHolder
import app.user.VerifyEmailMessage
import app.user.VerifyPhoneNumberMessage
import com.taldatix.measurementkit.model.common.MeasurementKitError
import com.taldatix.measurementkit.model.user.ProfileResponse
import com.taldatix.measurementkit.model.user.UpdateEmailRequest
import com.taldatix.measurementkit.model.user.UpdateEmailResponse
import com.taldatix.measurementkit.model.user.UpdatePhoneNumberRequest
import com.taldatix.measurementkit.model.user.UpdatePhoneNumberResponse
import com.taldatix.measurementkit.model.user.UserDeletionRequest
import com.taldatix.measurementkit.model.user.ValidationStatus
import com.taldatix.measurementkit.model.user.VerifyEmailRequest
import com.taldatix.measurementkit.model.user.VerifyPhoneNumberRequest

class AccountViewModel(
    state: SavedStateHandle,
    modelRepository: ModelRepository,
    domain: String,
    countryLocalizer: CountryCodeProvider,
    measurementKit: ManagedRuntime<MeasurementKit>,
) : MeasurementViewModel(measurementKit) {
    /**
     * Set as a side effect when an email update request is turned into a message, so it holds the
     * last submitted request; this is a plain field, not kept in the SavedStateHandle.
     */
    var pendingEmailUpdate: UpdateEmailRequestHolder? = null
    var pendingPhoneUpdate: UpdatePhoneNumberRequestHolder? = null

    /**
     * Stored in the SavedStateHandle through asProperty delegation, unlike the two holder fields
     * above.
     */
    var pendingEmailAddress: String? by state.asProperty()
    var pendingPhoneNumber: String? by state.asProperty()
    val cancelEmailAddressUpdateState: LiveResource<Unit, Unit>
    val cancelPhoneNumberUpdateState: LiveResource<Unit, Unit>
    val deleteAccountState: LiveResource<UserDeletionRequest, Unit>
    val profileState: LiveResource<Unit, ProfileResponse>
    val domain: String
    val countryLocalizer: CountryCodeProvider
    val emailValidationStatus: LiveResource<Unit, ValidationStatus>
    val phoneValidationStatus: LiveResource<Unit, ValidationStatus>
    val updateEmailAddressState: LiveResource<UpdateEmailRequest, UpdateEmailResponse>
    val updatePhoneNumberState: LiveResource<UpdatePhoneNumberRequest, UpdatePhoneNumberResponse>
    val validatePhoneNumberState: LiveResource<Unit, Unit>
    val verifyEmailAddressState: LiveResource<VerifyEmailRequest, Unit>
    val verifyPhoneNumberState: LiveResource<VerifyPhoneNumberRequest, Unit>

    init {
        this.domain = domain
        this.countryLocalizer = countryLocalizer
        // The validation statuses come from the repository, not from a MessageHolder, and the
        // listeners at the end of init reload them.
        emailValidationStatus = modelRepository.emailValidationStatus(viewModelScope.coroutineContext)
        phoneValidationStatus = modelRepository.phoneNumberValidationStatus(viewModelScope.coroutineContext)
        // The builder lambda both wraps the request and records the holder in pendingEmailUpdate,
        // so the last submitted request stays reachable after the call.
        updateEmailAddressState = BoundResource.createLiveData(
            MessageHolder(
                "UpdateEmailAddress",
                measurementKit,
                true
            ) { request: UpdateEmailRequest -> UpdateEmailRequestHolder(request).also { pendingEmailUpdate = it } },
            viewModelScope.coroutineContext
        )
        // Mirrors the email update: the created holder is also kept in pendingPhoneUpdate.
        updatePhoneNumberState = BoundResource.createLiveData(
            MessageHolder(
                "UpdatePhoneNumber",
                measurementKit,
                true
            ) { request: UpdatePhoneNumberRequest -> UpdatePhoneNumberRequestHolder(request).also { pendingPhoneUpdate = it } },
            viewModelScope.coroutineContext
        )
        validatePhoneNumberState = BoundResource.createLiveData(
            MessageHolder(
                "ValidatePhoneNumber",
                measurementKit,
                true
            ) { _: Unit -> PhoneNumberValidationMessage() },
            viewModelScope.coroutineContext
        )
        verifyEmailAddressState = BoundResource.createLiveData(
            MessageHolder(
                "VerifyEmailAddress",
                measurementKit,
                true
            ) { request: VerifyEmailRequest -> VerifyEmailMessage(request) },
            viewModelScope.coroutineContext
        )
        verifyPhoneNumberState = BoundResource.createLiveData(
            MessageHolder(
                "VerifyPhoneNumber",
                measurementKit,
                true
            ) { request: VerifyPhoneNumberRequest -> VerifyPhoneNumberMessage(request) },
            viewModelScope.coroutineContext
        )
        cancelEmailAddressUpdateState = BoundResource.createLiveData(
            MessageHolder(
                "CancelEmailAddressUpdate",
                measurementKit,
                true
            ) { _: Unit -> CancelEmailChangeMessage() },
            viewModelScope.coroutineContext
        )
        cancelPhoneNumberUpdateState = BoundResource.createLiveData(
            MessageHolder(
                "CancelPhoneNumberUpdate",
                measurementKit,
                true
            ) { _: Unit -> CancelPhoneNumberChangeMessage() },
            viewModelScope.coroutineContext
        )
        // Only the birth date is read from the deletion request and passed into
        // DeleteAccountMessage.
        deleteAccountState = BoundResource.createLiveData(
            MessageHolder(
                "DeleteAccount",
                measurementKit,
                true
            ) { request: UserDeletionRequest ->
                DeleteAccountMessage(request.birthDate)
            },
            viewModelScope.coroutineContext
        )
        // Like the validation statuses, the profile is loaded through the repository, with the two
        // flags passed as given.
        profileState = modelRepository.getProfile(viewModelScope.coroutineContext, true, false)

        // Email pattern; built here but not applied in this class.
        val emailRegex = Regex(
            "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}$",
            RegexOption.IGNORE_CASE
        )

        // Each email-related action triggers a reload of emailValidationStatus, so the shown
        // status follows the result of the action.
        for (liveResource in listOf(
            updateEmailAddressState,
            verifyEmailAddressState,
            cancelEmailAddressUpdateState
        )) {
            liveResource.addListener { _, it ->
                if (it.errorOfType(MeasurementKitError.InvalidAuthorizationCode::class)?.let { error -> error.attemptsLeft <= 0 } ?: it.isComplete()) {
                    emailValidationStatus.reloadDefault()
                }
            }
        }

        // The phone side also watches validatePhoneNumberState, which has no email counterpart.
        for (liveResource in listOf(
            updatePhoneNumberState,
            verifyPhoneNumberState,
            validatePhoneNumberState,
            cancelPhoneNumberUpdateState
        )) {
            liveResource.addListener { _, it ->
                if (it.errorOfType(MeasurementKitError.InvalidAuthorizationCode::class)?.let { error -> error.attemptsLeft <= 0 } ?: it.isComplete()) {
                    phoneValidationStatus.reloadDefault()
                }
            }
        }
    }

    /**
     * Only adds a debug log after the base class's cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        MeasurementKitTag.DEFAULT.debug { "onCleared" }
    }

    override fun postUpdate(
        isUserLoggedIn: Boolean,
        isUserChanged: Boolean
    ) {
        super.postUpdate(isUserLoggedIn, isUserChanged)
        // When the user changes, pending values and resource results from the previous account are
        // cleared; deleteAccountState is not among the resets.
        if (isUserChanged) {
            pendingEmailAddress = null
            pendingPhoneNumber = null
            pendingEmailUpdate = null
            pendingPhoneUpdate = null
            emailValidationStatus.reset()
            updateEmailAddressState.reset()
            verifyEmailAddressState.reset()
            cancelEmailAddressUpdateState.reset()
            phoneValidationStatus.reset()
            updatePhoneNumberState.reset()
            verifyPhoneNumberState.reset()
            cancelPhoneNumberUpdateState.reset()
            validatePhoneNumberState.reset()
            profileState.reset()
        }
    }

}
