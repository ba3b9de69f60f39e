/*
 * Answers PhoneNumberStatusReadMessage with a GET to the phone number endpoint and decodes the
 * body as PhoneNumberStatusResponse. The background validation plugin sends this message to decide
 * whether to request validation. The endpoint takes no URL parameters, so empty lists fill the
 * path and both list arguments.
 */
package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.PhoneNumberStatusResponse
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass

internal class PhoneNumberStatusHandler : PluginBase<MeasurementKit>(), ResponderListener<PhoneNumberStatusReadMessage, PhoneNumberStatusResponse> {

    override val messageClass: KClass<PhoneNumberStatusReadMessage> = PhoneNumberStatusReadMessage::class

    override suspend fun onMessage(message: PhoneNumberStatusReadMessage): PhoneNumberStatusResponse {
        val urlParams = emptyList<String>()

        return apiClient().getRequest(
            Endpoint.PhoneNumber.render(urlParams),
            TypeToken<PhoneNumberStatusResponse>(),
            emptyList(),
            emptyList(),
            RequestOptions.Default
        )
    }

}
