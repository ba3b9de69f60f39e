/*
 * Turns an EmailLoginMessage into an EmailLoginRequest for the shared flow in LoginPlugin, which
 * supplies a fresh code challenge for each attempt and posts the result.
 */
package authentication

import com.taldatix.measurementkit.model.authentication.EmailLoginRequest
import com.taldatix.measurementkit.model.authentication.LoginRequest
import kotlin.reflect.KClass

internal class EmailLoginPlugin : LoginPlugin<EmailLoginMessage>() {

    override val messageClass: KClass<EmailLoginMessage>
        get() = EmailLoginMessage::class

    override fun createRequest(message: EmailLoginMessage, codeChallenge: String): LoginRequest =
        message.let {
            // The address and completion URL pass through unchanged; loginMode becomes the
            // request's mode.
            EmailLoginRequest(
                countryCode = it.countryCode,
                languageCode = it.languageCode,
                codeChallenge = codeChallenge,
                emailAddress = it.emailAddress,
                completionUrl = it.completionUrl,
                mode = it.loginMode,
            )
        }

}
