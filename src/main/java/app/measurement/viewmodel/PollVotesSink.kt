/*
 * An AnswerCombiner for poll votes whose invoke takes the request, the message and Unit, and does
 * nothing with them.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.model.surveys.PollVotesRequest

import app.functions.AnswerCombiner
import app.user.PollVotesMessage

internal class PollVotesSink : AnswerCombiner<PollVotesRequest, PollVotesMessage, Unit> {

    override fun invoke(
        request: PollVotesRequest,
        message: PollVotesMessage,
        unit: Unit
    ) {
    }
}
