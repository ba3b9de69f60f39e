package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.UpdateEmailRequest
import com.taldatix.measurementkit.model.user.UpdateEmailResponse
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase

/**
 * Posts the new e-mail address to the Email endpoint; the backend then mails a code to it, which
 * VerifyEmailMessage confirms. The response tells until when the code is valid.
 */
internal class UpdateEmailHandler : PluginBase<MeasurementKit>(), ResponderListener<UpdateEmailRequestHolder, UpdateEmailResponse> {

    override val messageClass: KClass<UpdateEmailRequestHolder> = UpdateEmailRequestHolder::class

    override suspend fun onMessage(message: UpdateEmailRequestHolder): UpdateEmailResponse = apiClient().postEntity(
        Endpoint.Email.render(emptyList()),
        message.request,
        TypeToken<UpdateEmailRequest>(),
        TypeToken<UpdateEmailResponse>()
    )
}
