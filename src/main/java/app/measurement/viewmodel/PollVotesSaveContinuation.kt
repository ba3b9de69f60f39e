/*
 * A suspend one-argument function that maps a PollVotesRequest to a new PollVotesMessage built
 * from it and does nothing else.
 */
package app.measurement.viewmodel

import app.user.PollVotesMessage
import com.taldatix.measurementkit.model.surveys.PollVotesRequest

internal class PollVotesSaveContinuation :
    suspend (PollVotesRequest) -> PollVotesMessage {
    override suspend fun invoke(request: PollVotesRequest): PollVotesMessage = PollVotesMessage(request)
}
