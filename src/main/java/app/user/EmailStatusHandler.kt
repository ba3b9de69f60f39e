package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.EmailStatusResponse
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass

class EmailStatusHandler : PluginBase<MeasurementKit>(), ResponderListener<EmailStatusReadMessage, EmailStatusResponse> {

    override val messageClass: KClass<EmailStatusReadMessage> = EmailStatusReadMessage::class

    override suspend fun onMessage(message: EmailStatusReadMessage): EmailStatusResponse {
        val urlParams = emptyList<String>()

        // Read-only fetch with no body. The endpoint has no URL parameters, so empty lists
        // fill both list arguments and the path rendering.
        return apiClient().getRequest(
            Endpoint.Email.render(urlParams),
            TypeToken<EmailStatusResponse>(),
            emptyList(),
            emptyList(),
            RequestOptions.Default
        )
    }

}
