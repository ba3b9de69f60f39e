package login

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.login.PhoneNumberLoginFragment
import com.taldatix.measurementkit.model.authentication.LoginMode

/**
 * Events from the phone number login screen; the mode given to onModeSelected may be null.
 */
interface PhoneNumberLoginCallbacks : LifecycleEventListener {
    fun onSendCodeClicked(fragment: PhoneNumberLoginFragment)
    fun onResendClicked(fragment: PhoneNumberLoginFragment)

    fun onModeSelected(fragment: PhoneNumberLoginFragment, mode: LoginMode?)
    fun onPhoneNumberEntered(fragment: PhoneNumberLoginFragment, phoneNumber: String)
}
