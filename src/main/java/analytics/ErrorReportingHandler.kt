package analytics

import app.callbacks4.RuntimeBase
import background.AnalyticsModule
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.GeoLocationEventSink

/**
 * When responding to a result generated following an attempt to log event information to an analytics platform,
 * log any encountered errors.
 */
class ErrorReportingHandler : AnalyticsModule, ResponderListener<LogAnalyticsErrorMessage, Unit> {
    private lateinit var analyticsProvider: GeoLocationEventSink
    override val messageClass = LogAnalyticsErrorMessage::class
    override fun requiredDependencies(): Array<String> = emptyArray()

    override fun attach(context: RuntimeBase<*>.PluginContext) {
        // Must run before any message arrives, or the lateinit access throws.
        analyticsProvider = context.resolve(GeoLocationEventSink::class)
    }

    override suspend fun onMessage(message: LogAnalyticsErrorMessage) {
        val result = message.error
        // Only failures are expected here; a Success result throws.
        when (result) {
            is Result.Failure -> analyticsProvider.logFailure(result.error)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
