package app.measurement.viewmodel

/**
 * The step at [index], or null when there is none at that position.
 */
fun MarkerState<*>.getStepAt(index: Int): Question<*>? =
    if (index in 0 until stepCount) getStep(index) else null

/** Same as [MarkerState.stepCount]. */
fun MarkerState<*>.getStepCount(): Int = stepCount
