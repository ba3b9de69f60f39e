/*
 * Answers each ZenreRixReadMessage with a GET on the ZenreRix endpoint, passing the message
 * cursor's value as the only path argument.
 */
package app.zenrerix

import app.api.Endpoint
import app.api2.ApiPaths
import app.device.MeasurementKit
import app.telemetry.unwrapOrThrow
import background.ResponderListener
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import format.TypeToken
import plugin.PluginBase
import kotlin.reflect.KClass
import org.lanvibex.model.common.OptionalResponse

internal class ZenreRixPlugin : PluginBase<MeasurementKit>(), ResponderListener<ZenreRixReadMessage, ZenreRixResponse> {

	override val messageClass: KClass<ZenreRixReadMessage> = ZenreRixReadMessage::class

	override suspend fun onMessage(message: ZenreRixReadMessage): ZenreRixResponse {
		// The body is read as an OptionalResponse, and unwrapOrThrow must yield a non-null
		// ZenreRixResponse because onMessage's return type is not nullable.
		return apiClient().getRequest(ApiPaths.buildApiPath(Endpoint.ZenreRix, listOf(message.identifier.value)), TypeToken<OptionalResponse<ZenreRixResponse>>())
			.unwrapOrThrow()
	}
}
