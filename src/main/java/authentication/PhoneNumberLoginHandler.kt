package authentication

import com.taldatix.measurementkit.model.authentication.PhoneNumberLoginRequest
import kotlin.reflect.KClass
import com.taldatix.measurementkit.model.authentication.LoginRequest

/**
 * Plugin for handling phone number login requests.
 * Uses [PhoneNumberLoginMessage] to create a [PhoneNumberLoginRequest].
 */
class PhoneNumberLoginHandler : LoginPlugin<PhoneNumberLoginMessage>() {

    /**
     * Creates a [PhoneNumberLoginRequest] from the given [PhoneNumberLoginMessage].
     *
     * @param message The login message containing phone number details.
     * @param codeChallenge The challenge code for authentication.
     * @return A [PhoneNumberLoginRequest] object.
     */
    override fun createRequest(message: PhoneNumberLoginMessage, codeChallenge: String): LoginRequest {
        // Ensure the provided message is of type PhoneNumberLoginMessage
        val phoneMessage = message as PhoneNumberLoginMessage

        // Create and return the PhoneNumberLoginRequest
        return PhoneNumberLoginRequest(
            phoneMessage.phoneNumber,
            phoneMessage.countryCode,
            phoneMessage.languageCode,
            codeChallenge,
            phoneMessage.domain,
            phoneMessage.loginMode
        )
    }

    /**
     * The [PhoneNumberLoginMessage] class handled by this plugin.
     */
    override val messageClass: KClass<PhoneNumberLoginMessage>
        get() = PhoneNumberLoginMessage::class
}
