/*
 * Sends the poll votes carried by a PollVotesMessage to the PollVotes endpoint with a PUT. The
 * PollVotesRequest is serialised as the body, and the call returns Unit.
 */
package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.surveys.PollVotesRequest
import format.TypeToken
import plugin.PluginBase
import kotlin.reflect.KClass

internal class PollVotesHandler : PluginBase<MeasurementKit>(), ResponderListener<PollVotesMessage, Unit> {
    override val messageClass: KClass<PollVotesMessage>
        get() = PollVotesMessage::class

    override suspend fun onMessage(message: PollVotesMessage) = apiClient().putEntity(
        Endpoint.PollVotes.render(emptyList()),
        message.request,
        TypeToken<PollVotesRequest>(),
        TypeToken<Unit>()
    )
}
