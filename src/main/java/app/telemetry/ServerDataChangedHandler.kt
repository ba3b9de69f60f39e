/*
 * Answers every ServerDataMessage by publishing ServerEvent.ServerDataChanged under TelemetryKey,
 * ignoring the message's contents. attach must run before the first message, since it stores the
 * context that onMessage publishes through. The other callbacks either hand off to shared helpers
 * or do nothing, and onError declines every error by returning false.
 */
package app.telemetry

import background.AnalyticsModule
import background.ResponderListener
import app.background.handleConfiguration
import app.background.handleConnectionChange
import app.background.handleFeature
import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PowerState
import app.logging.checkAvailability
import app.logging.checkLevel
import app.logging.checkState
import lanvibex.cache.Feature
import server.ServerDataMessage
import kotlin.reflect.KClass
import org.lanvibex.foundation.LanviBexMessage

/** Publishes [ServerEvent.ServerDataChanged] whenever a [ServerDataMessage] is received. **/
internal class ServerDataChangedHandler : AnalyticsModule, ResponderListener<ServerDataMessage, Unit>
{
   /**
    * Type the runtime uses to route ServerDataMessage instances to this responder's onMessage.
    */
   override val messageClass: KClass<ServerDataMessage> =
      ServerDataMessage::class

   private lateinit var context  : RuntimeBase<*>.PluginContext


   override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) = handleConnectionChange(fromState, toState)
   override fun onFeatureChanged(feature: Feature, enabled: Boolean) = handleFeature(feature)
   override fun onConfiguration(configuration: Map<String , String>) = handleConfiguration(configuration)


   override fun attach(context: RuntimeBase<*>.PluginContext)
   {
      this.context = context
   }

   /**
    * The result type is Unit, so the responder produces no value beyond the publish side effect.
    */
   override suspend fun onMessage(message: ServerDataMessage)
   {
      context
      .publish(TelemetryKey, ServerEvent.ServerDataChanged)
   }

   override fun onAvailabilityChanged(availability: Availability) = checkAvailability(availability)

   override fun onLevelChanged(level: AccountEvent) = checkLevel(level)
   override fun onStateChanged(state: PowerState) = checkState(state)
   override fun requiredDependencies(): Array<String> = emptyArray()
   /**
    * Returns false for every error, unlike ErrorReporter, which returns true.
    */
   override fun onError(error: Throwable): Boolean = false

   override fun onDispose() {}
   override fun onTerminate() {}
   override fun onPause() {}
   override fun onLowMemory() {}
   override fun activate() {}
   override fun onMessage(message: String?) {}
   override fun onResume() {}
   override fun onStart() {}
   override fun onStop() {}
}
