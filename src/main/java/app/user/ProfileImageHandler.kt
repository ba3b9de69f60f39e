package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.common.ImageSet
import format.TypeToken
import plugin.PluginBase
import rest.RequestOptions
import kotlin.reflect.KClass

class ProfileImageHandler : PluginBase<MeasurementKit>(), ResponderListener<ProfileImageReadMessage, ImageSet> {

    override val messageClass: KClass<ProfileImageReadMessage> = ProfileImageReadMessage::class

    override suspend fun onMessage(message: ProfileImageReadMessage): ImageSet {
        val urlParams = emptyList<String>()
        // Read-only fetch with no body. The endpoint has no URL parameters, so empty lists
        // fill both list arguments and the path rendering.
        return apiClient().getRequest(
            Endpoint.ProfileImage.render(urlParams),
            TypeToken<ImageSet>(),
            emptyList(),
            emptyList(),
            RequestOptions.Default
        )
    }

}
