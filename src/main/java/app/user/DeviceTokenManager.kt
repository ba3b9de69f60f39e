package app.user

import app.callbacks4.RuntimeBase
import app.device.MeasurementKit
import app.logging.Intent2
import app.util.observe
import background.AnalyticsModule
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.TransientStorage
import com.taldatix.measurementkit.module.provider.TransientStorageProvider
import com.taldatix.measurementkit.module.user.UpdateDeviceTokenMessage
import org.lanvibex.foundation.LanviBexScheduleOptions
import org.lanvibex.model.core.Timestamp
import trace.TraceFactory
import kotlin.reflect.KClass
import kotlin.time.Duration.Companion.days

/**
 * Sends the stored device token to the back-end while logged in,
 * at most once a day unless the token or the state changes.
 */
internal class DeviceTokenManager :
    AnalyticsModule<MeasurementKit>,
    ResponderListener<RegisterDeviceTokenMessage, Unit> {

    lateinit var transientStorage: TransientStorageProvider
    lateinit var context: RuntimeBase.PluginContext
    /**
     * Last token posted and when; null means the next check posts regardless.
     */
    private val tokenUpdateCache = TraceFactory.of<LastTokenUpdate?>(null)

    override fun attach(context: RuntimeBase.PluginContext) {
        this.context = context
        transientStorage = context.resolve()
    }

    override val messageClass: KClass<RegisterDeviceTokenMessage>
        get() = RegisterDeviceTokenMessage::class

    override val dependencies: Array<String> get() = emptyArray()

    /**
     * Posts only while LoggedIn with a stored token, and skips when the same token was already
     * posted less than a day ago.
     */
    fun registerDeviceToken() {
        val deviceToken = transientStorage.deviceToken
        if (context.stateMachine.state == MeasurementKit.LoggedIn && deviceToken != null) {
            val currentTime = Timestamp()
            val previousUpdate = tokenUpdateCache.value
            // Example: the same token posted 23 hours ago is skipped; after 25 hours it is posted
            // again.
            if (previousUpdate == null || previousUpdate.token != deviceToken || previousUpdate.timestamp < (currentTime - 1.days)) {
                // Persistent, with retries up to Int.MAX_VALUE, so the update keeps being retried
                // after failures.
                context.postMessage(
                    UpdateDeviceTokenMessage(deviceToken),
                    LanviBexScheduleOptions(
                        persistent = true,
                        retryOnFailure = true,
                        maxAttempts = Int.MAX_VALUE
                    )
                )
                // Recorded when posting, not on success, so a pending retry does not trigger a
                // second post within the day.
                tokenUpdateCache.setValue(LastTokenUpdate(deviceToken, currentTime))
            }
        }
    }

    override suspend fun handle(message: RegisterDeviceTokenMessage) {
        // Only stores the token; posting it is left to registerDeviceToken.
        transientStorage.deviceToken = message.token
    }

    override fun observeDeviceToken() {
        transientStorage.observe(
            TransientStorage::deviceToken,
            selfEvent = false
        ) {
            registerDeviceToken()
        }
    }

    /**
     * Runs on every transition; after clearing, a post happens only if the new state is LoggedIn.
     */
    override fun onStateChanged(fromState: MeasurementKit, toState: MeasurementKit) {
        // Forget the last update so the token is sent again
        tokenUpdateCache.setValue(null)
        registerDeviceToken()
    }

    override fun onError(error: Throwable): Boolean = false

    override fun onPause() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onResume() {
        registerDeviceToken()
    }

    override fun onBackground() {}

    override fun onForeground() {}

    override fun onEvent(event: String?) {}

    override fun onReset() {}

    override fun onIntent(intent: Intent2) {}

    override fun onConfiguration(configuration: Map<String, Any?>) {
        // Ignored until running; afterwards a configuration change forces a resend like a state
        // change.
        if (context.isRunning()) {
            tokenUpdateCache.setValue(null)
            registerDeviceToken()
        }
    }

    override fun onLowMemory() {}

    private data class LastTokenUpdate(
        val token: String,
        val timestamp: Timestamp
    )
}
