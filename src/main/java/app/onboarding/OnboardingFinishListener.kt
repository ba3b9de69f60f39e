/*
 * A lifecycle event listener that is also told when onboarding finishes.
 */
package app.onboarding

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.onboarding.AppOnboardingFragment

interface OnboardingFinishListener : LifecycleEventListener {
    fun onOnboardingFinished(fragment: AppOnboardingFragment)
}
