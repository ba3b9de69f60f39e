package app.profile

import core.Wizard
import core.WizardIterator
import core.WizardStep

import org.lanvibex.common.UUID

import state.DataState

abstract class WizardFlow<M>(
    val title: String,
    override val commitState: DataState<M, out Any>,
    val steps: ArrayList<*>,
) : Wizard<M> {
    /**
     * Each instance gets a new random id.
     */
    val id = UUID().toString()

    override fun getStepCount(): Int = steps.size

    /**
     * steps is untyped, so an element that is not a WizardStep throws on access.
     */
    override fun getStep(i: Int): WizardStep<*> = steps[i] as WizardStep<*>

    override fun iterator(): Iterator<WizardStep<*>> = WizardIterator(this)
}
