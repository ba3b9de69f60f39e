package app.callbacks

import androidx.navigation.NavDirections
import com.taldatix.measurementapp.common.fragment.VerificationType

/**
 * The navigation actions of the screens that change the e-mail address or the phone number.
 */
object ModifyIdentifierDirections {
    /** The code check of the new [identifier], an e-mail address or phone number as [type] says. */
    fun actionVerify(identifier: String, type: VerificationType): NavDirections = VerifyIdentifierDirections(identifier, type)
}
