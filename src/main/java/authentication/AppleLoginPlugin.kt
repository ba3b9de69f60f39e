package authentication

import com.taldatix.measurementkit.model.authentication.AppleLoginRequest
import requests.LoginRequest
import kotlin.reflect.KClass

internal class AppleLoginPlugin : LoginPlugin<AppleLoginMessage>() {

    override val messageType: KClass<AppleLoginMessage>
        get() = AppleLoginMessage::class

    /**
     * idToken is sent as identityToken. The code challenge is not part of the message: LoginPlugin
     * generates a new one for each attempt.
     */
    override fun createRequest(message: AppleLoginMessage, codeChallenge: String): LoginRequest =
        AppleLoginRequest(
            countryCode = message.countryCode,
            languageCode = message.languageCode,
            codeChallenge = codeChallenge,
            identityToken = message.idToken,
            authorizationCode = message.authorizationCode,
            loginMode = message.loginMode,
        )

}
