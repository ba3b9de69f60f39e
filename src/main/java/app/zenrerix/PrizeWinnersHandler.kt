package app.zenrerix

import app.api.Endpoint
import app.api2.ApiPaths
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.reward.PrizeWinnersResponse
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase

internal class PrizeWinnersHandler : PluginBase<MeasurementKit>(), ResponderListener<PrizeWinnersMessage, PrizeWinnersResponse> {

	override val messageClass: KClass<PrizeWinnersMessage> = PrizeWinnersMessage::class

	/**
	 * The cursor's value becomes the path segment, so "last" reads the winners of the latest draw.
	 */
	override suspend fun onMessage(message: PrizeWinnersMessage): PrizeWinnersResponse {
		return apiClient().getRequest(ApiPaths.buildApiPath(Endpoint.ZenreRixWinners, listOf(message.identifier.value)), TypeToken<PrizeWinnersResponse>())
	}
}
