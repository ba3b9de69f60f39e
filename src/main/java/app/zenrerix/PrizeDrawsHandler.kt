package app.zenrerix

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.reward.PrizeDrawsResponse
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase

internal class PrizeDrawsHandler : PluginBase<MeasurementKit>(), ResponderListener<PrizeDrawsMessage, PrizeDrawsResponse> {

	override val messageClass: KClass<PrizeDrawsMessage> = PrizeDrawsMessage::class

	/**
	 * Plain GET to PrizeDraws with no parameters.
	 */
	override suspend fun onMessage(message: PrizeDrawsMessage): PrizeDrawsResponse {
		return apiClient().getRequest(Endpoint.PrizeDraws.render(emptyList()), TypeToken<PrizeDrawsResponse>())
	}
}
