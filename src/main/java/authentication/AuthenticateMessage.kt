package authentication

import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import org.lanvibex.foundation.LanviBexMessage

/**
 * Second login step. loginMessage is carried along so SignInTracker can record which method
 * succeeded.
 */
internal data class AuthenticateMessage(

    val loginMessage: LoginMessage,
    val authorizationCode: String,

) : LanviBexMessage<AccessTokenResponse>() {
    // The authorization code is masked, so its value is not written.
    override fun toString() = "AuthenticateMessage(loginMessage=$loginMessage, authorizationCode=****)"
}
