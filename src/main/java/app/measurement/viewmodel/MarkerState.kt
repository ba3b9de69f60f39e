package app.measurement.viewmodel

import app.resource.LiveResource

/**
 * User selections for an ongoing wizard
 */
internal interface MarkerState<M> : Iterable<Question<*>> {
    /**
     * @return the model
     */
    val model: M

    /**
     * @return current step
     */
    val currentStep: LiveResource<M, *>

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
