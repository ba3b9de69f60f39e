/*
 * Handles each ZenreRixTicketWriteMessage by posting an empty form to the ZenreRixTickets endpoint
 * for the cursor's value and returning the parsed ticket response.
 */
package app.zenrerix

import app.api.Endpoint
import app.api2.ApiPaths
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.reward.ZenreRixTicketResponse
import format.TypeToken
import plugin.PluginBase
import kotlin.reflect.KClass

class ZenreRixTicketWritePlugin : PluginBase<MeasurementKit>(), ResponderListener<ZenreRixTicketWriteMessage, ZenreRixTicketResponse> {

	override val messageClass: KClass<ZenreRixTicketWriteMessage> = ZenreRixTicketWriteMessage::class

	override suspend fun onMessage(message: ZenreRixTicketWriteMessage): ZenreRixTicketResponse {
		val apiClient = apiClient()
		// Unlike the read plugins, the body is parsed straight into ZenreRixTicketResponse, with
		// no OptionalResponse unwrapping.
		return apiClient.postForm(
			ApiPaths.buildApiPath(Endpoint.ZenreRixTickets, listOf(message.identifier.value)),
			TypeToken<ZenreRixTicketResponse>(),
			emptyList()
		)
	}
}
