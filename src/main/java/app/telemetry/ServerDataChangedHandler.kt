package app.telemetry

import background.AnalyticsModule
import background.ResponderListener
import app.background.handleConfiguration
import app.background.handleConnectionChange
import app.background.handleFeature
import app.callbacks4.ConnectionState
import app.callbacks4.MessageContext
import app.callbacks4.RuntimeBase.PluginContext
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.Intent2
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
   override val messageType : KClass<ServerDataMessage> =
      ServerDataMessage::class

   /**
    * Set in attach; handling a message before attach throws UninitializedPropertyAccessException.
    */
   private lateinit var context  : PluginContext


   override fun onConnectionChanged(previous: ConnectionState, current: ConnectionState) = handleConnectionChange(previous, current)
   override fun onFeatureChanged(feature: Feature, enabled: Boolean) = handleFeature(feature)
   override fun onConfiguration(map: Map<String , String>) = handleConfiguration(map)


   override fun attach(context: PluginContext)
   {
      this.context = context
   }

   override fun handleMessage(message: LanviBexMessage<*>, messageContext: MessageContext)
   {
      // Messages routed here are expected to be ServerDataMessage; any other type throws
      // ClassCastException.
      val message = message as ServerDataMessage

      // Published for every message, without looking at its content, so listeners get the same
      // event that ServerDataObserver publishes after invalidating writes.
      context
      .publish(TelemetryKey, ServerEvent.ServerDataChanged)
   }

   override fun onAvailabilityChanged(availability: Availability) = checkAvailability(availability)

   override fun onLevelChanged(event: AccountEvent) = checkLevel(event)
   override fun onStateChanged(state: PowerState) = checkState(state)
   override fun requiredPermissions(): Array<String> = emptyArray()
   override fun reportError(error: Throwable): Boolean = false

   override fun onCleared() {}
   override fun onDestroy() {}
   override fun onClose() {}
   override fun onFinish() {}
   override fun onLowMemory() {}
   override fun onApplicationActivate() {}
   override fun onEvent(intent: Intent2) {}
   override fun onError(message: String) {}
   override fun onResume() {}
   override fun onStart() {}
   override fun onStop() {}
}
