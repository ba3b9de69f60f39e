package authentication

import app.api.Endpoint
import background.ResponderListener
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import com.taldatix.measurementkit.model.authentication.RefreshAccessTokenRequest
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.device.MeasurementKit
import rest.RequestOptions
import plugin.PluginBase
import format.TypeToken

/**
 * Plugin responsible for handling access token refresh requests.
 *
 * This class listens for [RefreshAccessTokenMessage] and performs a refresh using the provided
 * refresh token. Upon success, the new access token response is saved to persistent storage.
 */
class RefreshAccessTokenPlugin : PluginBase<MeasurementKit>(), ResponderListener<RefreshAccessTokenMessage, AccessTokenResponse> {

    /**
     * Binds this responder to RefreshAccessTokenMessage, whose reply type is AccessTokenResponse.
     */
    override val messageClass = RefreshAccessTokenMessage::class

    /**
     * Performs the access token refresh request using the given [RefreshAccessTokenMessage].
     *
     * @param message The message containing the current refresh token.
     * @return The new [AccessTokenResponse] received from the API.
     */
    override suspend fun onMessage(message: RefreshAccessTokenMessage): AccessTokenResponse {
        val api = apiClient()
        val endpoint = Endpoint.RefreshAccessToken.render(emptyList())

        // If send throws, nothing below runs, so storage keeps its previous token response. The
        // refresh itself is sent without the access token it replaces.
        val response = api.postEntity(
            path = endpoint,
            request = RefreshAccessTokenRequest(message.refreshToken),
            requestType = TypeToken<RefreshAccessTokenRequest>(),
            responseType = TypeToken<AccessTokenResponse>(),
            headers = listOf(),
            options = RequestOptions(useAuthentication = false)
        )

        // Save the new token response to persistent storage
        context.resolve(PersistentStorageProvider::class).lastAccessTokenResponse = response
        // The caller receives the response that was just written to persistent storage.
        return response
    }
}
