package app.user

import app.api.Endpoint
import app.callbacks4.RuntimeBase
import app.plugin.PluginBase
import background.ResponderListener
import com.taldatix.measurementkit.model.user.ProfileResponse
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import kotlin.reflect.KClass
import app.device.MeasurementKit

/**
 * Sends the profile to the Profile endpoint and keeps the returned email and phone number in
 * persistent storage.
 */
class ProfileSyncPlugin : PluginBase<MeasurementKit>(), ResponderListener<ProfileSaveResult, ProfileResponse> {
    private lateinit var persistentStorage: PersistentStorageProvider

    override suspend fun onMessage(message: ProfileSaveResult): ProfileResponse {
        val sendProfile = apiClient().send(
            Endpoint.Profile.render(),
            message.profile,
            typeTokenOf(),
            typeTokenOf(),
        )

        // Only non-null fields are stored, so a missing value in the response leaves the stored
        // one unchanged.
        sendProfile.emailAddress?.let { persistentStorage.setEmailAddress(it) }
        sendProfile.phoneNumber?.let { persistentStorage.setPhoneNumber(it) }
        return sendProfile
    }

    override val messageClass: KClass<ProfileSaveResult> = ProfileSaveResult::class

    override fun onAttach(context: RuntimeBase.PluginContext) {
        super.onAttach(context)
        // Must run before onMessage, or the lateinit access throws.
        persistentStorage = context.get()
    }
}
