package app.user

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.common.ImageSet
import com.taldatix.measurementkit.module.user.UpdateProfileImageMessage
import format.TypeToken
import io.ktor.client.request.forms.FormPart
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import java.io.File
import kotlin.reflect.KClass
import plugin.PluginBase

/**
 * Uploads a new profile picture of the user: the image file the message names is sent as the
 * "image" part of a multipart form, and the answer is the user's new set of image sizes.
 */
class UserProfileHandler : PluginBase<MeasurementKit>(), ResponderListener<UpdateProfileImageMessage, ImageSet> {

    override val messageClass: KClass<UpdateProfileImageMessage> = UpdateProfileImageMessage::class

    override suspend fun onMessage(message: UpdateProfileImageMessage): ImageSet {
        val file = File(message.data.absoluteFilePath)
        val part = FormPart(
            "image",
            file.readBytes(),
            Headers.build {
                append(HttpHeaders.ContentType, message.data.contentType)
                append(HttpHeaders.ContentDisposition, "filename=\"${file.name}\"")
            }
        )
        return apiClient().postForm(
            Endpoint.ProfileImage.render(emptyList()),
            TypeToken<ImageSet>(),
            emptyList(),
            listOf(part),
            emptyList()
        )
    }
}
