/*
 * Gathers one vote per enabled poll question that has a selection into a single votes request, and
 * exposes that request as the wizard's current step for the commit resource.
 */
package app.survey

import app.measurement.viewmodel.MarkerState
import app.measurement.viewmodel.QualificationOption
import app.measurement.viewmodel.Question
import app.measurement.viewmodel.WizardStepIterator
import app.resource.LiveResource
import app.resource.currentValue
import com.taldatix.measurementkit.model.surveys.PollVoteRequest
import com.taldatix.measurementkit.model.surveys.PollVotesRequest
import com.taldatix.measurementkit.model.user.QualificationAnswer
import org.lanvibex.common.UUID

/**
 * A [MarkerState] over [PollQuestionStep]s that pairs each enabled step's selected answer with
 * its poll in a [PollVoteRequest], and builds a [PollVotesRequest] from them, or null when no
 * vote was selected.
 */
internal class PollVotesWizard(
    override val commitState: LiveResource<PollVotesRequest, Unit>,
    val steps: ArrayList<PollQuestionStep>,
) : MarkerState<PollVotesRequest> {
    init {
        // The generated identifier is discarded.
        UUID().toString()
    }

    /**
     * Rebuilt on every read, so it follows the latest selections, and it stays null until at least
     * one answer is picked.
     */
    override val currentStep: PollVotesRequest?
        get() = buildRequest()

    /**
     * Disabled steps and steps without a current selection are skipped. For example, with three
     * steps where only the second is enabled and answered, the request holds one vote pairing that
     * poll's code with the chosen answer's code; with nothing answered the result is null, not an
     * empty request.
     */
    fun buildRequest(): PollVotesRequest? {
        val votes = ArrayList<PollVoteRequest>()
        for (step in steps) {
            val selection =
                step.input.takeIf { it.enabled }?.value?.currentValue()
            val vote =
                selection?.let {
                    // The option's underlying value must be a QualificationAnswer, as
                    // PollQuestionStep builds its options; any other type throws a
                    // ClassCastException.
                    PollVoteRequest(
                        step.task.identifier.code,
                        (it.underlyingValue as QualificationAnswer).identifier.code,
                    )
                }
            if (vote != null) {
                votes.add(vote)
            }
        }
        val request = PollVotesRequest(votes)
        return if (request.votes.isNotEmpty()) request else null
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 until stepCount.
     */
    override fun getStep(index: Int): Question<*> = steps[index]

    override fun iterator(): Iterator<Question<*>> = WizardStepIterator(this)

    override val stepCount: Int
        get() = steps.size
}
