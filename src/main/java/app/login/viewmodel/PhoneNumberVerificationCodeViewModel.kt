package app.login.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.resource.BoundResource
import app.resource.MessageHolder
import app.user.UpdatePhoneNumberRequestHolder
import app.user.VerifyPhoneNumberMessage
import com.taldatix.measurementkit.model.user.VerifyPhoneNumberRequest

/**
 * The code texted after the user changed the account's phone number.
 */
class PhoneNumberVerificationCodeViewModel(state: SavedStateHandle, measurementKit: ManagedRuntime<MeasurementKit>) : VerificationCodeViewModel<UpdatePhoneNumberRequestHolder>(state, measurementKit) {
    /**
     * Verification pairs the phone number of the stored update request (first) with the entered
     * code (second).
     */
    override val verificationState = BoundResource.createLiveData(MessageHolder("VerifyPhoneNumberAuthorizationCode", measurementKit, false) { pair: Pair<UpdatePhoneNumberRequestHolder, String> -> VerifyPhoneNumberMessage(VerifyPhoneNumberRequest(pair.first.request.phoneNumber, pair.second)) }, this.viewModelScope.coroutineContext)
    /**
     * Resending sends its argument unchanged as the message.
     */
    override val resendState = BoundResource.createLiveData(MessageHolder("ResendPhoneNumberAuthorizationCode", measurementKit, true) { data: UpdatePhoneNumberRequestHolder -> data }, this.viewModelScope.coroutineContext)
}
