package app.onboarding

import androidx.lifecycle.Lifecycle
import app.playbook.APlaybook
import app.prompt.DelegateFragment
import com.taldatix.measurementapp.onboarding.AppOnboardingFragment

class OnboardingCompletionHandler : APlaybook<Unit>(), OnboardingFinishListener {

    /** The onboarding experience is done, so mark it to never be shown again */
    override fun onOnboardingFinished(fragment: AppOnboardingFragment) {
        // The flag is cleared before complete(Unit), so it is already false once the playbook
        // completes.
        preferences().shouldShowOnboarding = false
        complete(Unit)
    }

    /** Clears the highlighted features */
    override fun clearHighlightedFeatures() {
        preferences().highlightedFeatures = emptySet()
    }

    /**
     * Lifecycle events are ignored; only the finish callback does work here.
     */
    override fun onStateChanged(from: DelegateFragment<*>, event: Lifecycle.Event) {}
}
