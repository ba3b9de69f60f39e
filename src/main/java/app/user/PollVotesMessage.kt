/*
 * Wraps one PollVotesRequest for PollVotesHandler; toString shows the wrapped request.
 */
package app.user

import com.taldatix.measurementkit.model.surveys.PollVotesRequest
import org.lanvibex.module.core.message.EntityWriteMessage

internal class PollVotesMessage(
    val request: PollVotesRequest
) : EntityWriteMessage<Unit>() {
    override fun toString() = "PollVotesMessage(request=$request)"
}
