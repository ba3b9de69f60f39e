/*
 * Answers each ZenreRixTicketsReadMessage with a GET on the ZenreRixTickets endpoint, using the
 * cursor's value as the only path argument and unwrapping the OptionalResponse.
 */
package app.zenrerix

import app.api.Endpoint
import app.api2.ApiPaths
import app.device.MeasurementKit
import app.telemetry.unwrapOrThrow
import background.ResponderListener
import com.taldatix.measurementkit.model.reward.ZenreRixTicketsResponse
import format.TypeToken
import plugin.PluginBase
import kotlin.reflect.KClass
import org.lanvibex.model.common.OptionalResponse

internal class ZenreRixTicketsPlugin : PluginBase<MeasurementKit>(), ResponderListener<ZenreRixTicketsReadMessage, ZenreRixTicketsResponse> {

	override val messageClass: KClass<ZenreRixTicketsReadMessage> = ZenreRixTicketsReadMessage::class

	override suspend fun onMessage(message: ZenreRixTicketsReadMessage): ZenreRixTicketsResponse {
		// ZenreRixTicketWritePlugin builds this same path for its form POST.
		return apiClient().getRequest(ApiPaths.buildApiPath(Endpoint.ZenreRixTickets, listOf(message.identifier.value)), TypeToken<OptionalResponse<ZenreRixTicketsResponse>>())
			.unwrapOrThrow()
	}
}
