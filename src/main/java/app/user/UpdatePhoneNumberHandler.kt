package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.UpdatePhoneNumberRequest
import com.taldatix.measurementkit.model.user.UpdatePhoneNumberResponse
import format.TypeToken
import kotlin.reflect.KClass
import plugin.PluginBase

/**
 * Posts the new phone number to the PhoneNumber endpoint; the backend then texts a code to it,
 * which VerifyPhoneNumberMessage confirms. The response tells until when the code is valid.
 */
internal class UpdatePhoneNumberHandler : PluginBase<MeasurementKit>(), ResponderListener<UpdatePhoneNumberRequestHolder, UpdatePhoneNumberResponse> {

    override val messageClass: KClass<UpdatePhoneNumberRequestHolder> = UpdatePhoneNumberRequestHolder::class

    override suspend fun onMessage(message: UpdatePhoneNumberRequestHolder): UpdatePhoneNumberResponse = apiClient().postEntity(
        Endpoint.PhoneNumber.render(emptyList()),
        message.request,
        TypeToken<UpdatePhoneNumberRequest>(),
        TypeToken<UpdatePhoneNumberResponse>()
    )
}
