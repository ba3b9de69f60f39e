package login

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.login.LoginHomeFragment
import com.taldatix.measurementkit.model.authentication.LoginMode

/**
 * Events from the login home screen; onLoginModeSelected is the only one without a fragment.
 */
interface LoginHomeCallbacks : LifecycleEventListener {
    fun onSignInClicked(fragment: LoginHomeFragment)
    fun onSignUpClicked(fragment: LoginHomeFragment)
    fun onEmailLoginClicked(fragment: LoginHomeFragment)
    fun onPhoneLoginClicked(fragment: LoginHomeFragment)

    /**
     * newMode is non-null here, unlike the nullable mode of the email and phone callbacks.
     */
    fun onModeChanged(fragment: LoginHomeFragment, newMode: LoginMode)
    fun onLoginModeSelected(newMode: LoginMode)
    fun onBackClicked(fragment: LoginHomeFragment)
}
