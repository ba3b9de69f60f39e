package authentication

import app.api.Endpoint
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.device.MeasurementKit
import app.lambdas.MiscMapper
import rest.RequestOptions
import plugin.PluginBase
import format.TypeToken
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

/**
 * Plugin that sends an authentication ping request to the backend when a [PingMessage]
 * is received, and sends such a message when the refresh token is close to expiration.
 */
class PingAuthenticationPlugin : PluginBase<MeasurementKit>(), ResponderListener<PingMessage, Unit> {

    /**
     * Both limits are in milliseconds so they compare directly with System.currentTimeMillis
     * differences: 86,400,000 and 3,600,000.
     */
    companion object {
        /** Duration threshold to refresh the token if it expires within 24 hours. */
        private val refreshTokenThreshold = 1.days.inWholeMilliseconds

        /** Minimum time interval between checks. */
        private val tokenCheckInterval = 1.hours.inWholeMilliseconds
    }

    /** Timestamp of the last refresh token check. */
    private var lastTokenCheckTimestamp: Long? = null

    override val messageClass = PingMessage::class

    /**
     * Checks the expiration of the refresh token and sends a [PingMessage] if it is
     * close to expiring. Runs on every background fetch.
     */
    override fun onBackgroundFetch() {
        val now = System.currentTimeMillis()

        val plugin = context
        val currentState = plugin.state
        val stateIsLoggedOut = currentState == MeasurementKit.LoggedOut
        // No expiry check runs while logged out.
        if (!stateIsLoggedOut) {
            // Skip check if we recently checked
            val shouldCheck = lastTokenCheckTimestamp == null ||
                    (now - lastTokenCheckTimestamp!!) > tokenCheckInterval
            // The timestamp changes only after a ping request returns, so a failed ping leaves the
            // next onReset free to check again.
            if (shouldCheck) {
                val storage = plugin.resolve(PersistentStorageProvider::class)
                val accessTokenResponse = storage.lastAccessTokenResponse
                if (accessTokenResponse != null) {
                    // Example: a refresh token expiring in 20 hours leaves 72,000,000 ms, under
                    // 86,400,000, so a ping is sent.
                    val timeLeft = accessTokenResponse.refreshTokenExpirationTimestamp - now
                    if (timeLeft < refreshTokenThreshold) {
                        // Trigger async ping
                        plugin.requestAsync(PingMessage) { result -> MiscMapper(2).invoke(result) }
                    }
                }
            }
        }
    }

    override suspend fun onMessage(message: PingMessage) {
        pingAuthentication()
    }

    /**
     * Sends an authentication ping request to the backend and records the time of the check.
     */
    suspend fun pingAuthentication() {
        val apiClient = apiClient()
        val endpoint = Endpoint.PingAuthentication.render(emptyList())
        val type = TypeToken<Unit>()

        apiClient.getRequest(
            path = endpoint,
            responseType = type,
            request = listOf(),
            headers = listOf(),
            options = RequestOptions.Default
        )

        // Set after the request returns, not when it starts, so a thrown request leaves the
        // previous timestamp.
        lastTokenCheckTimestamp = System.currentTimeMillis()
    }
}
