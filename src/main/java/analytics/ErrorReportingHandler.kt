package analytics

import app.callbacks4.ModuleHost.PluginContext
import background.AnalyticsModule
import background.ResponderListener
import com.taldatix.measurementkit.module.provider.GeoLocationEventSink

/**
 * When responding to a result generated following an attempt to log event information to an analytics platform,
 * log any encountered errors.
 */
class ErrorReportingHandler : AnalyticsModule, ResponderListener<LogAnalyticsErrorMessage, Unit> {
    private lateinit var analyticsProvider: GeoLocationEventSink
    override val messageType = LogAnalyticsErrorMessage::class
    override fun getModuleDependencies(): Array<String> = emptyArray()

    override fun onModuleInitialized(context: PluginContext) {
        // Must run before any message arrives, or the lateinit access throws.
        analyticsProvider = context.locateService(GeoLocationEventSink::class)
    }

    override suspend fun onMessageReceived(message: LogAnalyticsErrorMessage) {
        val result = message.error
        // Only failures are expected here; a Success result throws.
        when (result) {
            is Result.Failure -> analyticsProvider.logFailure(result.error)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
