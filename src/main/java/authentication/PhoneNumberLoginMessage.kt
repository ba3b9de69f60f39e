package authentication

import com.taldatix.measurementkit.model.authentication.LoginMode

/**
 * Message used for logging in with a phone number.
 *
 * @param phoneNumber The user's phone number.
 * @param countryCode The country code associated with the phone number.
 * @param languageCode The preferred language code for communication.
 * @param domain The domain associated with the login request.
 * @param loginMode The login mode.
 */
class PhoneNumberLoginMessage(
    val phoneNumber: String,
    val countryCode: String,
    val languageCode: String,
    val domain: String,
    override val loginMode: LoginMode,
) : LoginMessage() {

    /**
     * Returns a string representation of the [PhoneNumberLoginMessage].
     */
    override fun toString(): String {
        // All five fields appear in declaration order, with loginMode last, so messages with equal
        // fields produce identical strings.
        return "PhoneNumberLoginMessage(phoneNumber=$phoneNumber, countryCode=$countryCode, languageCode=$languageCode, domain=$domain, loginMode=$loginMode)"
    }
}
