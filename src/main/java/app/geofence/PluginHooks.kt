package app.geofence

import app.callbacks4.PluginMessageContinuation
import app.callbacks4.RuntimeBase
import app.core2.Result
import app.logging.Intent2
import app.logging.PowerState
import background.AnalyticsModule
import background.MessageListener
import background.ResponderListener
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KClass
import lanvibex.cache.Feature
import org.lanvibex.foundation.LanviBexMessage

/**
 * The plugin hooks under the names the measurement plugins were written with. The runtime calls
 * the hooks of [AnalyticsModule], [ResponderListener] and [MessageListener]; each one that has an
 * older counterpart is passed on to it:
 * attach → [setContext], activate → [startMonitoring], the battery state → [onPowerStateChanged],
 * a feature switch → [setFeatureFlag], a background fetch → [onRefresh], an error → [handleError],
 * a message of [requestType] → [processMessage] and a message's outcome → [onResult].
 *
 * [getRequiredPermissions], [onBackground], [onForeground], [onLog], [onNetworkChanged] and
 * [onIntent] with an [Intent2] have no counterpart in the runtime, which never calls them.
 */
interface PluginHooks<M : LanviBexMessage<*>, R> : AnalyticsModule, ResponderListener<M, R>, MessageListener {

    /** The class of the messages [processMessage] answers. */
    val requestType: KClass<M>

    override val messageClass: KClass<out M>
        get() = requestType

    fun setContext(context: RuntimeBase<*>.PluginContext)

    override fun attach(context: RuntimeBase<*>.PluginContext) = setContext(context)

    fun getRequiredPermissions(): Array<String> = emptyArray()

    fun startMonitoring() {}

    override fun activate() = startMonitoring()

    fun onPowerStateChanged(state: PowerState) {}

    override fun onStateChanged(state: PowerState) = onPowerStateChanged(state)

    fun setFeatureFlag(feature: Feature, enabled: Boolean) {}

    override fun onFeatureChanged(feature: Feature, enabled: Boolean) = setFeatureFlag(feature, enabled)

    fun onRefresh() {}

    override fun onBackgroundFetch() = onRefresh()

    fun handleError(error: Throwable): Boolean = false

    override fun onError(error: Throwable): Boolean = handleError(error)

    fun onBackground() {}

    fun onForeground() {}

    fun onLog(s: String) {}

    fun onNetworkChanged() {}

    fun onIntent(intent: Intent2) {}

    /**
     * Answers [message]. [continuation] is the one of the suspended [onMessage] call: an answer
     * that is not ready yet is given by resuming it and returning COROUTINE_SUSPENDED.
     */
    fun processMessage(message: M, continuation: PluginMessageContinuation): R

    override suspend fun onMessage(message: M): R =
        suspendCoroutineUninterceptedOrReturn { continuation -> processMessage(message, continuation) }

    fun onResult(message: LanviBexMessage<*>, result: Result<*>)

    override fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>) = onResult(message, result)
}
