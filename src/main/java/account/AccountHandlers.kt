package account

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.resource.refresh
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import dialog.ActionEvent

/**
 * The retry callback of the account screen's placeholder: the user's profile is loaded again.
 * [kind] is kept for the callers; there is one kind.
 */
class AccountClickHandler(val kind: Int, private val fragment: SettingsAccountFragment) : (ActionEvent) -> Unit {
    override fun invoke(placeholder: ActionEvent) {
        fragment.accountViewModel.profileState.refresh(true, false)
    }
}

/**
 * Gives the container the account screen's placeholder is shown in: the screen's root view.
 * [kind] is kept for the callers; there is one kind.
 */
class AccountDismissHandler(val kind: Int, private val fragment: SettingsAccountFragment) : () -> ViewGroup {
    override fun invoke(): ViewGroup = (fragment as Any as Fragment).requireView() as ViewGroup
}
