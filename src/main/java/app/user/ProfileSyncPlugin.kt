/*
 * Posts the profile carried by a ProfileSaveResult to the profile endpoint and returns the
 * server's response to the sender. Before returning, it copies the response's email address and
 * phone number into persistent storage, which is resolved in attach.
 */
package app.user

import app.api.Endpoint
import app.callbacks4.RuntimeBase
import background.ResponderListener
import com.taldatix.measurementkit.model.user.ProfileResponse
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import format.TypeToken
import kotlin.reflect.KClass
import app.device.MeasurementKit
import com.taldatix.measurementkit.model.user.ProfileRequest
import plugin.PluginBase

class ProfileSyncPlugin : PluginBase<MeasurementKit>(), ResponderListener<ProfileSaveResult, ProfileResponse> {
    private lateinit var persistentStorage: PersistentStorageProvider

    override suspend fun onMessage(message: ProfileSaveResult): ProfileResponse {
        val sendProfile = apiClient().postEntity(
            Endpoint.Profile.render(emptyList()),
            message.profile,
            TypeToken<ProfileRequest>(),
            TypeToken<ProfileResponse>(),
        )

        // Null fields leave storage untouched, so a response with only a phone number updates the
        // phone and keeps the previously stored email.
        sendProfile.emailAddress?.let { persistentStorage.emailAddress = it }
        sendProfile.phoneNumber?.let { persistentStorage.phoneNumber = it }
        return sendProfile
    }

    override val messageClass: KClass<ProfileSaveResult> = ProfileSaveResult::class

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        super.attach(context)
        persistentStorage = context.resolve(PersistentStorageProvider::class)
    }
}
