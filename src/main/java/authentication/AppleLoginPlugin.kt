package authentication

import com.taldatix.measurementkit.model.authentication.AppleLoginRequest
import com.taldatix.measurementkit.model.authentication.LoginRequest
import kotlin.reflect.KClass

internal class AppleLoginPlugin : LoginPlugin<AppleLoginMessage>() {

    override val messageClass: KClass<AppleLoginMessage>
        get() = AppleLoginMessage::class

    /**
     * Field-by-field mapping. The code challenge is not part of the message: LoginPlugin
     * generates a new one for each attempt.
     */
    override fun createRequest(message: AppleLoginMessage, codeChallenge: String): LoginRequest =
        AppleLoginRequest(
            countryCode = message.countryCode,
            languageCode = message.languageCode,
            codeChallenge = codeChallenge,
            idToken = message.idToken,
            authorizationCode = message.authorizationCode,
            mode = message.loginMode,
        )

}
