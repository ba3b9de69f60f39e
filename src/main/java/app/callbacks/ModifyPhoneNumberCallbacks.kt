/*
 * Declares the callbacks a phone-number change screen sends to its delegate, each receiving the
 * fragment. They cover back navigation, submitting a number, resending a code, saving, and tapping
 * the terms or privacy links, and the interface also extends LifecycleEventListener.
 */
package app.callbacks

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.settings.ModifyPhoneNumberFragment

abstract interface ModifyPhoneNumberCallbacks : LifecycleEventListener
{
  public abstract fun onBackPressed(fragment: ModifyPhoneNumberFragment)

  public abstract fun onPhoneNumberSubmitted(
    fragment: ModifyPhoneNumberFragment,
    phoneNumber: String
  )

  public abstract fun onResendCodeClicked(fragment: ModifyPhoneNumberFragment)

  public abstract fun onSaveClicked(fragment: ModifyPhoneNumberFragment)

  public abstract fun onTermsClicked(fragment: ModifyPhoneNumberFragment)

  public abstract fun onPrivacyClicked(fragment: ModifyPhoneNumberFragment)
}
