package app.callbacks

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.fragment.VerificationType

/**
 * The navigation actions of the account settings screen.
 */
object SettingsAccountFragmentDirections {
    fun actionModifyEmail(): NavDirections = ActionOnlyNavDirections(R.id.action_modify_email)

    /** The code check of [identifier], an e-mail address or phone number as [type] says. */
    fun actionVerify(identifier: String, type: VerificationType): NavDirections = VerifyActionDirections(identifier, type)
}
