package authentication

import com.taldatix.measurementkit.model.authentication.GoogleLoginRequest
import requests.LoginRequest
import kotlin.reflect.KClass

internal class GoogleLoginPlugin : LoginPlugin<GoogleLoginMessage>() {

    override val messageType: KClass<GoogleLoginMessage>
        get() = GoogleLoginMessage::class

    /**
     * idToken is sent as identityToken. LoginPlugin generates a new code challenge for each
     * attempt.
     */
    override fun createRequest(message: GoogleLoginMessage, codeChallenge: String): LoginRequest =
        message.let {
            GoogleLoginRequest(
                countryCode = it.countryCode,
                languageCode = it.languageCode,
                codeChallenge = codeChallenge,
                identityToken = it.idToken,
                authorizationCode = it.authorizationCode,
                loginMode = it.loginMode,
            )
        }

}
