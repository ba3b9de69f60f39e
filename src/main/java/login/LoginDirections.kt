package login

import androidx.navigation.NavDirections
import com.taldatix.measurementapp.common.fragment.VerificationType

/**
 * The navigation actions of the login graph that lead to the code entry screen, for the phone
 * number or e-mail address the code was sent to.
 */
object LoginDirections {
    fun toPhoneNumberVerification(phoneNumber: String): NavDirections =
        VerifyActionArgs(phoneNumber, VerificationType.PHONE_NUMBER)

    fun toEmailVerification(emailAddress: String): NavDirections =
        VerifyActionArgsDup(emailAddress, VerificationType.EMAIL)
}
