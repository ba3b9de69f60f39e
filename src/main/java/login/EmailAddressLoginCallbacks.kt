package login

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementkit.model.authentication.LoginMode

/**
 * Events raised by the email login screen; each passes the fragment so the handler can act on it.
 */
interface EmailAddressLoginCallbacks : LifecycleEventListener {
    fun onSignUpClicked(fragment: EmailAddressLoginFragment)

    fun onEmailEntered(fragment: EmailAddressLoginFragment, email: String)

    /**
     * The mode may be null.
     */
    fun onModeSelected(fragment: EmailAddressLoginFragment, mode: LoginMode?)

    fun onForgotPasswordClicked(fragment: EmailAddressLoginFragment)
}
