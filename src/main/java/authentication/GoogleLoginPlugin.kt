/*
 * Turns a GoogleLoginMessage into a GoogleLoginRequest; LoginPlugin.onMessage calls createRequest
 * once per attempt and posts what it returns to the login endpoint.
 */
package authentication

import com.taldatix.measurementkit.model.authentication.GoogleLoginRequest
import com.taldatix.measurementkit.model.authentication.LoginRequest
import kotlin.reflect.KClass

internal class GoogleLoginPlugin : LoginPlugin<GoogleLoginMessage>() {

    override val messageClass: KClass<GoogleLoginMessage>
        get() = GoogleLoginMessage::class

    /**
     * Field-by-field mapping. LoginPlugin generates a new code challenge for each
     * attempt.
     */
    override fun createRequest(message: GoogleLoginMessage, codeChallenge: String): LoginRequest =
        message.let {
            // The ID token and authorization code are copied as given; only codeChallenge comes
            // from outside the message.
            GoogleLoginRequest(
                countryCode = it.countryCode,
                languageCode = it.languageCode,
                codeChallenge = codeChallenge,
                idToken = it.idToken,
                authorizationCode = it.authorizationCode,
                mode = it.loginMode,
            )
        }

}
