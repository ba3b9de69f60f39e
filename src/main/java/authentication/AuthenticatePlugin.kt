/*
 * Exchanges the authorization code from a completed login for an access token. It reads the code
 * verifier and registration token that LoginPlugin.onMessage wrote to persistent storage. It posts
 * them with the code to the create-access-token endpoint without authentication, then saves the
 * response and clears the registration token. A successful login must therefore come before this
 * message; a second call after success fails because the token is gone.
 */
package authentication

import app.api.Endpoint
import app.callbacks4.resolve
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import com.taldatix.measurementkit.model.authentication.CreateAccessTokenRequest
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import format.TypeToken
import plugin.PluginBase
import org.lanvibex.foundation.LanviBexException
import rest.RequestOptions

internal class AuthenticatePlugin : PluginBase<MeasurementKit>(), ResponderListener<AuthenticateMessage, AccessTokenResponse> {

    override val messageClass = AuthenticateMessage::class

    override suspend fun onMessage(
        message: AuthenticateMessage
    ): AccessTokenResponse = runtime().resolve<PersistentStorageProvider>().let { persistentStorage ->

        val codeVerifier = persistentStorage.codeVerifier
            ?: throw LanviBexException("Code verifier not found")

        // The registration token is cleared at the end of every successful call, so repeating
        // authentication without a new login stops here.
        val registrationToken = persistentStorage.registrationToken
            ?: throw LanviBexException("Registration token not found")

        val authorizationCode = message.authorizationCode

        // The device is identified by the platform's device id.
        val deviceIdentifier = runtime().scheduler.getSource()

        val request = CreateAccessTokenRequest(
            registrationToken = registrationToken,
            authorizationCode = authorizationCode,
            codeVerifier = codeVerifier,
            deviceIdentifier = deviceIdentifier,
        )

        // If postEntity throws, the lines after it never run: storage keeps the registration token
        // and the verifier, and the same attempt can be retried.
        val accessTokenResponse = apiClient().postEntity(
            path = Endpoint.CreateAccessToken.render(emptyList()),
            request = request,
            requestType = TypeToken<CreateAccessTokenRequest>(),
            responseType = TypeToken<AccessTokenResponse>(),
            headers = emptyList(),
            // This request creates the access token, so it cannot carry one.
            options = RequestOptions(useAuthentication = false),
        )

        // The response is stored before the registration token is cleared, so a saved token
        // response always exists once the registration token is null after success.
        persistentStorage.lastAccessTokenResponse = accessTokenResponse
        persistentStorage.registrationToken = null

        // The let block's value is the plugin's reply to the message.
        accessTokenResponse

    }

}
