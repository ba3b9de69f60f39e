package app.zenrerix

import app.api.Endpoint
import app.api2.ApiPaths
import app.device.MeasurementKit
import app.telemetry.unwrapOrThrow
import background.ResponderListener
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import messaging.MessagePlugin
import kotlin.reflect.KClass
import org.lanvibex.model.common.OptionalResponse

internal class ZenreRixPlugin : MessagePlugin<MeasurementKit>(), ResponderListener<ZenreRixReadMessage, ZenreRixResponse> {

	override val messageClass: KClass<ZenreRixReadMessage> = ZenreRixReadMessage::class

	/**
	 * An absent response cannot come back as null. It has to leave unwrapOrThrow as an exception.
	 */
	override suspend fun onMessage(message: ZenreRixReadMessage): ZenreRixResponse {
		return apiClient().get<OptionalResponse<ZenreRixResponse>>(location = ApiPaths.buildApiPath(Endpoint.ZenreRix, listOf(message.identifier.value)))
			.unwrapOrThrow()
	}
}
