package authentication

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import com.taldatix.measurementkit.model.authentication.CreateAccessTokenRequest
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import format.TypeToken
import plugin.PluginBase
import org.lanvibex.foundation.LanviBexException
import kotlin.reflect.typeOf

internal class AuthenticatePlugin : PluginBase<MeasurementKit>(), ResponderListener<AuthenticateMessage, AccessTokenResponse> {

    override val messageType = AuthenticateMessage::class

    /**
     * Requires an earlier login through LoginPlugin. Without a stored verifier and registration
     * token this throws before any request is sent.
     */
    override suspend fun onMessage(
        message: AuthenticateMessage
    ): AccessTokenResponse = runtime().resolve<PersistentStorageProvider>().let { persistentStorage ->

        val codeVerifier = persistentStorage.codeVerifier
            ?: throw LanviBexException("Code verifier not found")

        val registrationToken = persistentStorage.registrationToken
            ?: throw LanviBexException("Registration token not found")

        val authorizationCode = message.authorizationCode

        // Read from session auth state rather than recomputed from the stored verifier.
        val codeChallenge = runtime().session.authState.challenge

        val request = CreateAccessTokenRequest(
            registrationToken = registrationToken,
            authorizationCode = authorizationCode,
            codeVerifier = codeVerifier,
            codeChallenge = codeChallenge,
        )

        val accessTokenResponse = apiClient().send(
            path = Endpoint.CreateAccessToken.render(),
            request = request,
            requestType = TypeToken(typeOf<CreateAccessTokenRequest>()),
            responseType = TypeToken(typeOf<AccessTokenResponse>())
        )

        // Storage is only updated after send returns. If send throws, the registration token is
        // kept, so a retry can reuse it.
        persistentStorage.lastAccessTokenResponse = accessTokenResponse
        // The registration token is single use: a second call without a new login throws above.
        persistentStorage.registrationToken = null

        accessTokenResponse

    }

}
