package app.login.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.resource.BoundResource
import app.resource.MessageHolder
import app.user.ConfirmPhoneNumberMessage
import app.user.VerifyPhoneNumberMessage
import com.taldatix.measurementkit.model.user.VerifyPhoneNumberRequest

/**
 * The code texted to the account's own phone number to confirm an action, such as a shop
 * checkout, for which the backend asked a confirmation.
 */
class PhoneNumberConfirmationCodeViewModel(state: SavedStateHandle, measurementKit: ManagedRuntime<MeasurementKit>) : VerificationCodeViewModel<ConfirmPhoneNumberMessage>(state, measurementKit) {
    /**
     * The number is the account's own, so only the entered code (second) is sent.
     */
    override val verificationState = BoundResource.createLiveData(MessageHolder("VerifyPhoneNumberConfirmationCode", measurementKit, false) { pair: Pair<ConfirmPhoneNumberMessage, String> -> VerifyPhoneNumberMessage(VerifyPhoneNumberRequest(null, pair.second)) }, this.viewModelScope.coroutineContext)
    /**
     * Resending asks for the confirmation again, which texts a new code.
     */
    override val resendState = BoundResource.createLiveData(MessageHolder("ResendPhoneNumberConfirmationCode", measurementKit, true) { data: ConfirmPhoneNumberMessage -> data }, this.viewModelScope.coroutineContext)
}
