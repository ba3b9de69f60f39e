/*
 * Runs the first step of a PKCE login shared by the email, Google and Apple plugins; each subclass
 * only maps its message to a LoginRequest. onMessage creates a random verifier, stores it and
 * drops any old registration token, hashes the verifier into a challenge, and posts the request
 * unauthenticated. It then saves the registration token, country and language from the response,
 * which AuthenticatePlugin later pairs with the stored verifier.
 */
package authentication

import app.api.Endpoint
import app.callbacks4.resolve
import app.device.MeasurementKit
import background.ResponderListener
import lanvibex.cache.ByteEncoder
import lanvibex.cache.ByteEncoder.ByteEncoding
import com.taldatix.measurementkit.model.authentication.LoginResponse
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import format.TypeToken
import plugin.PluginBase
import com.taldatix.measurementkit.model.authentication.LoginRequest
import org.lanvibex.foundation.LanviBexException
import java.security.MessageDigest
import java.security.SecureRandom
import rest.RequestOptions

sealed class LoginPlugin<M : LoginMessage> : PluginBase<MeasurementKit>(), ResponderListener<M, LoginResponse> {

    abstract fun createRequest(message: M, codeChallenge: String): LoginRequest

    override suspend fun onMessage(
        message: M
    ): LoginResponse = runtime().resolve<PersistentStorageProvider>().let {

        // PKCE: a random code verifier, sent later as its SHA-256 code challenge
        val random = SecureRandom()

        // 32 random bytes give a 256-bit verifier, written in URL-safe Base64.
        val codeVerifier = ByteEncoder.toBase64String(
            ByteArray(32).also { bytes -> random.nextBytes(bytes) },
            ByteEncoding.Url,
        )

        it.codeVerifier = codeVerifier

        // Clearing the old token keeps a stale one from an earlier attempt from being paired with
        // this new verifier.
        it.registrationToken = null

        // Reading the value back stops the login before anything is sent if the write did not
        // take.
        if (it.codeVerifier == null) {
            throw LanviBexException("Code verifier could not be saved")
        }

        val sha256Digest = MessageDigest.getInstance("SHA-256")

        // The digest covers the verifier's UTF-8 bytes, the same string that is stored.
        codeVerifier.encodeToByteArray().run {
            sha256Digest.update(this)
        }

        // The challenge is the 32-byte SHA-256 digest in URL-safe Base64.
        val codeChallenge = ByteEncoder.toBase64String(sha256Digest.digest(), ByteEncoding.Url)

        val request = createRequest(
            message = message,
            codeChallenge = codeChallenge,
        )

        // If the post throws, the new verifier stays stored and the registration token stays null
        // until a later login succeeds.
        apiClient().postEntity(
            path = Endpoint.Login.render(emptyList()),
            request = request,
            requestType = TypeToken<LoginRequest>(),
            responseType = TypeToken<LoginResponse>(),
            headers = emptyList(),
            // Nobody is signed in yet, so the request carries no access token.
            options = RequestOptions(useAuthentication = false),
        ).also { loginResponse ->

            it.registrationToken = loginResponse.registrationToken
            it.countryCode = loginResponse.countryCode
            it.languageCode = loginResponse.languageCode

        }

    }

}
