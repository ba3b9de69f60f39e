package login

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementkit.model.authentication.LoginMode

/**
 * Events from the login home screen; onLoginModeSelected is the only one without a fragment.
 */
interface LoginHomeCallbacks : LifecycleEventListener {
    fun onLoginHomeHelpSelected(from: LoginHomeFragment)
    fun onLoginHomeTermsSelected(from: LoginHomeFragment)
    fun onLoginHomeEmailSelected(from: LoginHomeFragment)
    fun onLoginHomePhoneSelected(from: LoginHomeFragment)

    /**
     * mode is non-null here, unlike the nullable mode of the email and phone callbacks.
     */
    fun onLoginHomeModeSelected(from: LoginHomeFragment, mode: LoginMode)
    fun onLoginModeSelected(mode: LoginMode)
    fun onLoginHomePrivacySelected(from: LoginHomeFragment)
}
