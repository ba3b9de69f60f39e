package app.common

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.taldatix.measurementapp.R

/** The screen where the user types the code sent to an e-mail address or phone number. */
typealias VerificationCodeFragment = app.prompt.BaseFragment

/**
 * The navigation actions of the code entry screen.
 */
object VerificationCodeFragmentDirections {
    /** Back to the account settings once the code was accepted. */
    fun actionFinish(): NavDirections = ActionOnlyNavDirections(R.id.action_finish)
}
