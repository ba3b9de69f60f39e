package app.profile

import app.measurement.viewmodel.MarkerState
import app.measurement.viewmodel.Question
import app.measurement.viewmodel.WizardStepIterator
import app.resource.LiveResource

import org.lanvibex.common.UUID

/**
 * A wizard over a fixed list of steps whose answers make up a model M, submitted through
 * [commitState].
 */
abstract class WizardFlow<S : Question<*>, M>(
    titleIn: String,
    val steps: ArrayList<S>,
    override val commitState: LiveResource<M, *>,
) : MarkerState<M> {

    val title: String = titleIn

    /**
     * Each instance gets a new random id.
     */
    val id = UUID().toString()

    /**
     * Builds the model from the answers given so far.
     */
    abstract fun toProfileRequest(): M

    override val currentStep: M?
        get() = toProfileRequest()

    override val stepCount: Int
        get() = steps.size

    /**
     * The positions of the steps, 0 until stepCount.
     */
    val stepRange: IntRange
        get() = 0 until stepCount

    override fun getStep(index: Int): S = steps[index]

    override fun iterator(): Iterator<Question<*>> = WizardStepIterator(this)
}
