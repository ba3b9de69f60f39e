package app.measurement.viewmodel

/**
 * MarkerState iterator
 * See [Iterator] for details
 *
 * @see [MarkerState](app.measurement.viewmodel.MarkerState)
 */
class WizardStepIterator
/**
 * Constructor
 * @param collection steps to iterate
 */(private val collection: MarkerState<*>) : Iterator<Question<*>> {
    private var index: Int = 0

    override fun hasNext(): Boolean {
        // stepCount is read on every call, so a changed count affects an ongoing iteration.
        return index < collection.stepCount
    }

    override fun next(): Question<*> {
        return collection.getStep(index++)
    }
}
