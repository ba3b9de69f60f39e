/*
 * Helpers that commit the current step and read steps by offset, returning null outside 0 until
 * stepCount.
 */
package app.measurement.viewmodel

internal fun MarkerState<*>.submitCurrent() {
    commitState.load(currentStep ?: return, false)
}

internal operator fun WizardStepsResource<*, *, *>.get(offset: Int): Question<*>? {

    return if (offset in 0 until stepCount) {
        getStep(offset)
    } else null
}
