package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass

/**
 * Cancels a pending phone number change. The endpoint takes no URL parameters, so one empty list
 * is rendered into the path and passed on with the request.
 */
internal class CancelPhoneNumberChangeHandler : PluginBase<MeasurementKit>(), ResponderListener<CancelPhoneNumberChangeMessage, Unit> {

    override val messageClass: KClass<CancelPhoneNumberChangeMessage> = CancelPhoneNumberChangeMessage::class

    override suspend fun onMessage(message: CancelPhoneNumberChangeMessage) {
        val urlParams = emptyList<String>()

        apiClient().postEntity(
            Endpoint.CancelPhoneNumberChange.render(urlParams),
            Unit,
            TypeToken<Unit>(),
            TypeToken<Unit>(),
            emptyList(),
            RequestOptions.Default
        )
    }

}
