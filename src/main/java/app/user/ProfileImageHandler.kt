package app.user

import app.api.Endpoint
import app.callbacks4.PluginMessageContinuation
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.common.ImageSet
import format.TypeToken
import handler.ApiHandlerBase
import http.RequestOptions
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

class ProfileImageHandler : ApiHandlerBase<MeasurementKit>(), ResponderListener<ProfileImageReadMessage, ImageSet> {

    override val messageType: KClass<ProfileImageReadMessage> = ProfileImageReadMessage::class

    override fun handle(message: ProfileImageReadMessage, context: PluginMessageContinuation): Any? {
        val urlParams = emptyList<Any>()
        // Read-only fetch with no body. The endpoint has no URL parameters, so the same empty list
        // fills both list arguments and the path rendering.
        return apiClient().fetch(
            Endpoint.ProfileImage.render(urlParams),
            TypeToken(typeOf<ImageSet>()),
            urlParams,
            urlParams,
            RequestOptions.DEFAULT,
            context
        )
    }

}
