package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.UpdateLocaleRequest
import com.taldatix.measurementkit.module.user.UpdateLanguageMessage
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase
import rest.RequestOptions

/** Stores the device's language in the user's profile, so texts from the backend use it. */
class UpdateLanguageHandler : PluginBase<MeasurementKit>(), ResponderListener<UpdateLanguageMessage, Unit> {

    override val messageClass: KClass<UpdateLanguageMessage> = UpdateLanguageMessage::class

    override suspend fun onMessage(message: UpdateLanguageMessage) {
        apiClient().putEntity(
            Endpoint.Locale.render(emptyList()),
            UpdateLocaleRequest(message.languageCode),
            TypeToken<UpdateLocaleRequest>(),
            TypeToken<Unit>(),
            emptyList(),
            RequestOptions.Default
        )
    }
}
