package app.callbacks

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.settings.SettingsAccountFragment
import org.lanvibex.model.core.LocalDate

/**
 * Listener for user actions in the Account screen
 */
interface SettingsAccountListener : LifecycleEventListener {
    /**
     * Each callback receives the fragment that raised it, so one listener can serve any Account
     * screen.
     */
    fun onPhoneNumberEntered(fragment: SettingsAccountFragment, phoneNumber: String)
    fun onVerificationCodeEntered(fragment: SettingsAccountFragment, verificationCode: String)
    fun onPhoneVerifyClicked(fragment: SettingsAccountFragment)
    /**
     * The date may be null.
     */
    fun onBirthDateSelected(fragment: SettingsAccountFragment, date: LocalDate?)
    fun onPrivacyClicked(fragment: SettingsAccountFragment)
    fun onLogoutClicked(fragment: SettingsAccountFragment)
    fun onSignOutClicked(fragment: SettingsAccountFragment)
    fun onDeleteAccountClicked(fragment: SettingsAccountFragment)

    /** The account was deleted; the user is signed out. */
    fun accountDeleted(fragment: SettingsAccountFragment)

    /** Opens the screen that changes the e-mail address. */
    fun onModifyEmailClicked(fragment: SettingsAccountFragment)

    /** Opens the screen that changes the phone number, in one of the enabled countries. */
    fun onModifyPhoneNumberClicked(fragment: SettingsAccountFragment)

    /** Opens the code check of the e-mail address. */
    fun verifyEmailAddress(fragment: SettingsAccountFragment, emailAddress: String)

    /** Opens the code check of the phone number. */
    fun verifyPhoneNumber(fragment: SettingsAccountFragment, phoneNumber: String)

    /** Explains why the e-mail address needs to be verified. */
    fun onEmailVerifyClicked(fragment: SettingsAccountFragment)
}
