package login

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.login.PhoneNumberLoginFragment
import com.taldatix.measurementkit.model.authentication.LoginMode

/**
 * Events from the phone number login screen; the mode given to onPhoneNumberLoginModeChanged may
 * be null.
 */
interface PhoneNumberLoginCallbacks : LifecycleEventListener {
    fun onPhoneNumberLoginHelpSelected(from: PhoneNumberLoginFragment)
    fun onPhoneNumberLoginTermsSelected(from: PhoneNumberLoginFragment)

    fun onPhoneNumberLoginModeChanged(from: PhoneNumberLoginFragment, mode: LoginMode?)
    fun onPhoneNumberSubmitted(from: PhoneNumberLoginFragment, phoneNumber: String)
}
