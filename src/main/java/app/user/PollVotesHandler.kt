package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import app.handler.BaseHandler
import background.ResponderListener
import com.taldatix.measurementkit.model.surveys.PollVotesRequest
import kotlin.reflect.KClass

internal class PollVotesHandler : BaseHandler<MeasurementKit>(), ResponderListener<PollVotesMessage, Unit> {
    override val messageClass: KClass<PollVotesMessage>
        get() = PollVotesMessage::class

    /**
     * Sends the votes in message.request with a PUT; the caller only learns whether the call
     * completed or threw.
     */
    override suspend fun handle(message: PollVotesMessage) = apiClient.put<Unit, PollVotesRequest>(
        Endpoint.PollVotes,
        message.request,
        cacheDuration = null
    )
}
