/*
 * Binds the login verification-code screen to two messages that run in the view model's coroutine
 * scope: verification wraps the original LoginMessage and the entered code in an
 * AuthenticateMessage.
 */
package app.login.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.resource.BoundResource
import app.resource.MessageHolder
import authentication.AuthenticateMessage
import authentication.LoginMessage

class LoginVerificationCodeViewModel(state: SavedStateHandle, measurementKit: ManagedRuntime<MeasurementKit>) : VerificationCodeViewModel<LoginMessage>(state, measurementKit) {
    override val verificationState = BoundResource.createLiveData(MessageHolder("VerifyLoginAuthorizationCode", measurementKit, false) { pair: Pair<LoginMessage, String> -> AuthenticateMessage(pair.first, pair.second) }, this.viewModelScope.coroutineContext)
    /**
     * Resending sends the original LoginMessage again unchanged rather than a separate resend
     * message.
     */
    override val resendState = BoundResource.createLiveData(MessageHolder("ResendLoginAuthorizationCode", measurementKit, true) { data: LoginMessage -> data }, this.viewModelScope.coroutineContext)
}
