package authentication

import app.api.Endpoint
import app.device.MeasurementKit
import background.ResponderListener
import lanvibex.cache.ByteEncoder
import lanvibex.cache.ByteEncoder.ByteEncoding
import com.taldatix.measurementkit.model.authentication.LoginResponse
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import format.TypeToken
import plugin.PluginBase
import requests.LoginRequest
import hashing.Sha256Digest
import org.lanvibex.foundation.LanviBexException
import java.security.SecureRandom
import kotlin.reflect.typeOf

/**
 * Shared PKCE login step; subclasses only map their message to a request.
 */
sealed class LoginPlugin<M : LoginMessage> : PluginBase<MeasurementKit>(), ResponderListener<M, LoginResponse> {

    abstract fun createRequest(message: M, codeChallenge: String): LoginRequest

    override suspend fun onMessage(
        message: M
    ): LoginResponse = runtime().resolve<PersistentStorageProvider>().let {

        // PKCE: a random code verifier, sent later as its SHA-256 code challenge
        val random = SecureRandom()

        // 32 random bytes, encoded as URL-safe Base64.
        val codeVerifier = ByteEncoder.toBase64String(
            ByteArray(32).also { bytes -> random.nextBytes(bytes) },
            ByteEncoding.Url,
        )

        // Each attempt replaces the verifier and drops any earlier registration token.
        // AuthenticatePlugin therefore never pairs an old token with the new verifier.
        it.codeVerifier = codeVerifier

        it.registrationToken = null

        // Reads the stored value back and aborts before any request if the write did not persist.
        if (it.codeVerifier == null) {
            throw LanviBexException("Code verifier could not be saved")
        }

        val sha256Digest = Sha256Digest.factory()

        // Hashes the encoded verifier text, not the raw random bytes.
        codeVerifier.encodeToByteArray().run {
            sha256Digest.update(data = this)
        }

        val codeChallenge = ByteEncoder.toBase64String(sha256Digest.finish().bytes, ByteEncoding.Url)

        val request = createRequest(
            message = message,
            codeChallenge = codeChallenge,
        )

        apiClient().send(
            path = Endpoint.Login.render(),
            request = request,
            requestType = TypeToken(typeOf<LoginRequest>()),
            responseType = TypeToken(typeOf<LoginResponse>()),
        ).also { loginResponse ->

            it.registrationToken = loginResponse.registrationToken
            // Country and language are taken from the response, not from the message.
            it.countryCode = loginResponse.countryCode
            it.languageCode = loginResponse.languageCode

        }

    }

}
