/*
 * Keeps the back-end's copy of the push token current. A RegisterDeviceTokenMessage writes the
 * token into transient storage, the observer set up in activate reacts to that write, and
 * registerDeviceToken queues an UpdateDeviceTokenMessage. State changes, resume and configuration
 * updates call the same method, and state changes and configuration updates clear the cache first
 * so that the send is forced. attach must run before activate or any message, because both
 * lateinit fields are set there.
 */
package app.user

import app.callbacks4.RuntimeBase
import app.device.MeasurementKit
import app.callbacks4.ConnectionState
import app.observable.observe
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
    AnalyticsModule,
    ResponderListener<RegisterDeviceTokenMessage, Unit> {

    lateinit var transientStorage: TransientStorageProvider
    lateinit var context: RuntimeBase<*>.PluginContext
    /**
     * Holds the token and time of the last queued update. Null means nothing has been queued yet
     * or a resend is forced.
     */
    private val tokenUpdateCache = TraceFactory.createTraced<LastTokenUpdate?>(null)

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        this.context = context
        transientStorage = context.resolve(TransientStorageProvider::class)
    }

    override val messageClass: KClass<RegisterDeviceTokenMessage>
        get() = RegisterDeviceTokenMessage::class

    override fun requiredDependencies(): Array<String> = emptyArray()

    fun registerDeviceToken() {
        val deviceToken = transientStorage.deviceToken
        if (context.state == MeasurementKit.LoggedIn && deviceToken != null) {
            val currentTime = Timestamp()
            val previousUpdate = tokenUpdateCache.value
            // Sends when nothing was queued before, when the token differs, or when the last send
            // is more than a day old. For example, the same token queued 25 hours ago is sent
            // again, but one queued 23 hours ago is skipped.
            if (previousUpdate == null || previousUpdate.token != deviceToken || previousUpdate.timestamp < (currentTime - 1.days)) {
                // Retried up to Int.MAX_VALUE times, so the update keeps being retried after
                // failures.
                context.postMessage<Unit, UpdateDeviceTokenMessage>(
                    UpdateDeviceTokenMessage(deviceToken),
                    LanviBexScheduleOptions(
                        maxTryCount = Int.MAX_VALUE
                    )
                )
                // The cache is set when the message is queued, not when the PUT succeeds. A call
                // with the same token within a day is therefore skipped even while retries are
                // still pending.
                tokenUpdateCache.setValue(LastTokenUpdate(deviceToken, currentTime))
            }
        }
    }

    override suspend fun onMessage(message: RegisterDeviceTokenMessage) {
        transientStorage.deviceToken = message.token
    }

    override fun activate() {
        transientStorage.observe(
            TransientStorage::deviceToken,
            false
        ) { _, _ ->
            registerDeviceToken()
        }
    }

    override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) {
        // Forget the last update so the token is sent again
        tokenUpdateCache.setValue(null)
        registerDeviceToken()
    }

    override fun onError(error: Throwable): Boolean = false

    override fun onPause() {}

    override fun onStop() {}

    override fun onResume() {
        registerDeviceToken()
    }

    override fun onConfiguration(configuration: Map<String, String>) {
        // Does nothing until the context is started, so a configuration that arrives before then
        // does not clear the cache.
        if (context.isStarted()) {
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
