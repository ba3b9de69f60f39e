package app.measurement.viewmodel

import app.resource.LiveResource

/**
 * User selections for an ongoing wizard
 */
interface MarkerState<M> : Iterable<Question<*>> {
    /**
     * @return the model built from the current selections, which [commitState] submits; null
     * while there is nothing to submit
     */
    val currentStep: M?

    /**
     * @return the resource that submits the model
     */
    val commitState: LiveResource<M, *>

    /**
     * @return count of steps
     */
    val stepCount: Int

    /**
     * @param index position
     * @return step at the given position
     */
    fun getStep(index: Int): Question<*>
}
