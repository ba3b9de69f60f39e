/*
 * Answers CancelEmailChangeMessage by posting a Unit body with default options to the
 * cancel-email-change endpoint.
 */
package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass

internal class CancelEmailChangeHandler : PluginBase<MeasurementKit>(), ResponderListener<CancelEmailChangeMessage, Unit> {

    override val messageClass: KClass<CancelEmailChangeMessage> = CancelEmailChangeMessage::class

    override suspend fun onMessage(message: CancelEmailChangeMessage) {
        val urlParams = emptyList<String>()

        // The path takes no parameters, so the empty list is rendered, and the response is decoded
        // as Unit.
        apiClient().postEntity(
            Endpoint.CancelEmailChange.render(urlParams),
            Unit,
            TypeToken<Unit>(),
            TypeToken<Unit>(),
            emptyList(),
            RequestOptions.Default
        )
    }

}
