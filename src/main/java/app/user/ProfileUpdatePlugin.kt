/*
 * Handles ProfileUpdateMessage by posting its profile to the profile verification endpoint,
 * discarding the response.
 */
package app.user

import app.api.Endpoint
import com.taldatix.measurementkit.model.user.ProfileRequest
import format.TypeToken
import plugin.PluginBase
import app.device.MeasurementKit
import background.ResponderListener
import kotlin.Unit
import kotlin.reflect.KClass

internal class ProfileUpdatePlugin : PluginBase<MeasurementKit>(),
    ResponderListener<ProfileUpdateMessage, Unit> {
    override suspend fun onMessage(message: ProfileUpdateMessage) {
        // Targets ProfileVerification, not the Profile endpoint used by ProfileSyncPlugin;
        // exceptions propagate to the sender.
        apiClient().postEntity(Endpoint.ProfileVerification.render(emptyList()), message.profile, TypeToken<ProfileRequest>(), TypeToken<Unit>())
    }

    override val messageClass: KClass<ProfileUpdateMessage> = ProfileUpdateMessage::class
}
