package app.callbacks

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.settings.ModifyEmailFragment

/**
 * Events raised by ModifyEmailFragment. Each method receives the fragment that raised it.
 */
abstract interface ModifyEmailCallbacks : LifecycleEventListener
{
  public abstract fun onBackPressed(fragment: ModifyEmailFragment)

  public abstract fun onEmailSubmitted(fragment: ModifyEmailFragment, emailAddress: String)

  public abstract fun onResendCodeClicked(fragment: ModifyEmailFragment)

  public abstract fun onSaveClicked(fragment: ModifyEmailFragment)

  /** The terms link below the address was tapped. */
  fun onTermsClicked(fragment: ModifyEmailFragment)

  /** The privacy policy link below the address was tapped. */
  fun onPrivacyClicked(fragment: ModifyEmailFragment)
}
