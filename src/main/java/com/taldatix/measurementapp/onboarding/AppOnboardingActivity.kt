package com.taldatix.measurementapp.onboarding

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.activity.BaseActivity
import app.callbacks.DispatchingFunction1
import app.onboarding.OnboardingCompletionHandler
import app.prompt.DelegateFragment
import support.links.LinkRegistration

/**
 * Shows the app's first-start tour ([AppOnboardingFragment]). Once the tour is finished, the flag
 * that shows it is cleared and the activity closes with RESULT_OK, so the activity that started it
 * goes on. Leaving the tour from its first page closes the app's task and keeps the flag, so the
 * tour shows again on the next start.
 */
class AppOnboardingActivity : BaseActivity(), AppOnboardingFragment.Delegate {

    /** Clears the onboarding flag and then sets the result and finishes this activity. */
    private val completionHandler = OnboardingCompletionHandler().apply {
        onComplete = DispatchingFunction1(8, this@AppOnboardingActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the fragment manager restores the tour itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AppOnboardingFragment())
                .commit()
        }
    }

    override fun onOnboardingFinished(fragment: AppOnboardingFragment) {
        completionHandler.onOnboardingFinished(fragment)
    }

    override fun onDone(fragment: AppOnboardingFragment) {
        completionHandler.onOnboardingFinished(fragment)
    }

    /**
     * The tour has to be seen through before the app can be used, so leaving it closes the task
     * (with the launcher that waits for its result) instead of returning to the screen below.
     */
    override fun closeOnboarding(fragment: AppOnboardingFragment) {
        finishAffinity()
    }

    override fun onStateChanged(from: DelegateFragment<*>, event: Lifecycle.Event) {
        completionHandler.onStateChanged(from, event)
    }

    companion object {
        /** No link leads into the onboarding. */
        val intentHandlers: List<LinkRegistration> = emptyList()
    }
}
