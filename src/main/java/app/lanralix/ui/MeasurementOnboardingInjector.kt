package app.lanralix.ui

import app.prompt.LifecycleEventListener
import app.resource.TermsPage
import app.task.TaskItem
import com.taldatix.measurementapp.lanralix.MeasurementOnboardingFragment

/**
 * Three entry points for the same fragment: a plain one, one with a terms page state, and one with
 * a flag and an optional task.
 */
interface MeasurementOnboardingInjector: LifecycleEventListener {

    /**
     * Injects the required dependencies into the [MeasurementOnboardingFragment] fragment.
     *
     * @param fragment The [MeasurementOnboardingFragment] to be injected.
     */
    fun injectOnboarding(fragment: MeasurementOnboardingFragment)

    /**
     * Injects the required dependencies into the [MeasurementOnboardingFragment] fragment.
     *
     * @param fragment The [MeasurementOnboardingFragment] to be injected.
     */
    fun injectOnboardingWithState(fragment: MeasurementOnboardingFragment, state: TermsPage)

    /**
     * Injects the required dependencies into the [MeasurementOnboardingFragment] fragment.
     *
     * @param fragment The [MeasurementOnboardingFragment] fragment.
     * @param second An optional [TaskItem].
     */
    fun injectOnboardingWithFlag(fragment: MeasurementOnboardingFragment, first: Boolean, second: TaskItem?)
}
