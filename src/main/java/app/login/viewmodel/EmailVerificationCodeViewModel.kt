package app.login.viewmodel

import androidx.lifecycle.Y
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.resource.BoundResource
import app.resource.MessageHolder
import app.user.UpdateEmailRequestHolder
import app.user.VerifyEmailMessage
import com.taldatix.measurementkit.model.user.VerifyEmailRequest

internal class EmailVerificationCodeViewModel(state: Y, measurementKit: ManagedRuntime<MeasurementKit>) : VerificationCodeViewModel<UpdateEmailRequestHolder>(state, measurementKit) {
    /**
     * Verification pairs the email address of the stored update request (first) with the entered
     * code (second).
     */
    override val verificationState = BoundResource.createLiveData(MessageHolder("VerifyEmailAuthorizationCode", measurementKit, false) { pair -> VerifyEmailMessage(VerifyEmailRequest(pair.first.request.emailAddress, pair.second)) }, this.viewModelScope.coroutineContext)
    /**
     * Resending sends its argument unchanged as the message.
     */
    override val resendState = BoundResource.createLiveData(MessageHolder("ResendEmailAuthorizationCode", measurementKit, true) { data -> data }, this.viewModelScope.coroutineContext)
}
