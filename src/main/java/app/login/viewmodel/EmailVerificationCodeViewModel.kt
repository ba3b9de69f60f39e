/*
 * Binds the email verification-code screen to two measurement-kit messages, one verifying a code
 * for a pending email update and one resending that code, each exposed as live data that runs in
 * the view model's coroutine scope.
 */
package app.login.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.resource.BoundResource
import app.resource.MessageHolder
import app.user.UpdateEmailRequestHolder
import app.user.VerifyEmailMessage
import com.taldatix.measurementkit.model.user.VerifyEmailRequest

class EmailVerificationCodeViewModel(state: SavedStateHandle, measurementKit: ManagedRuntime<MeasurementKit>) : VerificationCodeViewModel<UpdateEmailRequestHolder>(state, measurementKit) {
    /**
     * The verify argument pairs the update request holder with the entered code; only the
     * request's email address and the code go into the VerifyEmailRequest.
     */
    override val verificationState = BoundResource.createLiveData(MessageHolder("VerifyEmailAuthorizationCode", measurementKit, false) { pair: Pair<UpdateEmailRequestHolder, String> -> VerifyEmailMessage(VerifyEmailRequest(pair.first.request.emailAddress, pair.second)) }, this.viewModelScope.coroutineContext)
    override val resendState = BoundResource.createLiveData(MessageHolder("ResendEmailAuthorizationCode", measurementKit, true) { data: UpdateEmailRequestHolder -> data }, this.viewModelScope.coroutineContext)
}
