/*
 * Fetches the user profile with a GET, copies any email address and phone number it returns into
 * persistent storage, and returns the response to the sender. attach resolves that storage before
 * any message is handled.
 */
package app.user

import app.api.Endpoint
import app.api2.MapUtils
import app.callbacks4.RuntimeBase
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.user.ProfileResponse
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import format.TypeToken
import plugin.PluginBase

internal class ProfileSyncHandler : PluginBase<MeasurementKit>(),
    ResponderListener<ProfileReadMessage, ProfileResponse> {
    override val messageClass = ProfileReadMessage::class

    lateinit var persistentStorage: PersistentStorageProvider

    override suspend fun onMessage(message: ProfileReadMessage): ProfileResponse {
        // useCache is sent as the include_details query value, as the string "true" or "false".
        val response = apiClient().getRequest(
            Endpoint.Profile.render(emptyList()),
            TypeToken<ProfileResponse>(),
            request = MapUtils.toPairs(mapOf("include_details" to message.useCache.toString()))
        )

        // A null field leaves the stored value as it was, so a partial profile never clears stored
        // data.
        response.emailAddress?.let { persistentStorage.emailAddress = it }
        response.phoneNumber?.let { persistentStorage.phoneNumber = it }

        return response
    }

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        super.attach(context)

        // Must be set here before onMessage runs; the lateinit property throws if read unset.
        persistentStorage = context.resolve(PersistentStorageProvider::class)
    }
}
