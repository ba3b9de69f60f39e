/*
 * Answers each ZenreRixTicketCountReadMessage with a GET on the ZenreRixTicketsCount endpoint,
 * passing the message cursor's value as the only path argument.
 */
package app.zenrerix

import app.api.Endpoint
import app.api2.ApiPaths
import app.device.MeasurementKit
import app.telemetry.unwrapOrThrow
import background.ResponderListener
import com.taldatix.measurementkit.model.reward.ZenreRixAvailableTicketCountResponse
import format.TypeToken
import plugin.PluginBase
import kotlin.reflect.KClass
import org.lanvibex.model.common.OptionalResponse

internal class ZenreRixTicketCountPlugin : PluginBase<MeasurementKit>(), ResponderListener<ZenreRixTicketCountReadMessage, ZenreRixAvailableTicketCountResponse> {

	override val messageClass: KClass<ZenreRixTicketCountReadMessage> = ZenreRixTicketCountReadMessage::class

	override suspend fun onMessage(message: ZenreRixTicketCountReadMessage): ZenreRixAvailableTicketCountResponse {
		// The OptionalResponse is unwrapped with unwrapOrThrow, and the non-nullable return type
		// means the caller never receives null.
		return apiClient().getRequest(ApiPaths.buildApiPath(Endpoint.ZenreRixTicketsCount, listOf(message.identifier.value)), TypeToken<OptionalResponse<ZenreRixAvailableTicketCountResponse>>())
			.unwrapOrThrow()
	}
}
