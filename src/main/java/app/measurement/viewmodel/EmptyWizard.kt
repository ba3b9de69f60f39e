/*
 * Represents a wizard with no steps: currentStep is null, stepCount is zero, getStep always throws
 * IllegalStateException, and iteration goes through WizardStepIterator.
 */
package app.measurement.viewmodel

import app.resource.LiveResource

internal class EmptyWizard(url: String, override val commitState: LiveResource<Any, Unit>) : MarkerState<Any> {

    override val currentStep: Any?
        get() = null

    override val stepCount: Int
        get() = 0

    override fun getStep(index: Int): Question<*> {

        throw IllegalStateException("There are no steps")
    }

    override fun iterator(): Iterator<Question<*>> {

        return WizardStepIterator(this)
    }
}
