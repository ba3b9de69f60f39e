/*
 * Events the email address login screen reports: help, terms, a submitted address, and a mode
 * change whose mode may be null; each passes the sending fragment.
 */
package login

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.login.EmailAddressLoginFragment
import com.taldatix.measurementkit.model.authentication.LoginMode

interface EmailAddressLoginCallbacks : LifecycleEventListener {
    fun onEmailAddressLoginHelpSelected(from: EmailAddressLoginFragment)

    fun onEmailAddressSubmitted(from: EmailAddressLoginFragment, emailAddress: String)

    fun onEmailAddressLoginModeChanged(from: EmailAddressLoginFragment, mode: LoginMode?)

    fun onEmailAddressLoginTermsSelected(from: EmailAddressLoginFragment)
}
