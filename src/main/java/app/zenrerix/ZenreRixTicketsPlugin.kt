package app.zenrerix

import app.api.Endpoint
import app.api2.ApiPaths
import app.device.MeasurementKit
import app.telemetry.unwrapOrThrow
import background.ResponderListener
import com.taldatix.measurementkit.model.reward.ZenreRixTicketsResponse
import messaging.MessagePlugin
import kotlin.reflect.KClass
import org.lanvibex.model.common.OptionalResponse

internal class ZenreRixTicketsPlugin : MessagePlugin<MeasurementKit>(), ResponderListener<ZenreRixTicketsReadMessage, ZenreRixTicketsResponse> {

	override val messageClass: KClass<ZenreRixTicketsReadMessage> = ZenreRixTicketsReadMessage::class

	/**
	 * The return type is non-null, so an absent response has to leave unwrapOrThrow as an
	 * exception.
	 */
	override suspend fun onMessage(message: ZenreRixTicketsReadMessage): ZenreRixTicketsResponse {
		return apiClient().get<OptionalResponse<ZenreRixTicketsResponse>>(location = ApiPaths.buildApiPath(Endpoint.ZenreRixTickets, listOf(message.identifier.value)))
			.unwrapOrThrow()
	}
}
