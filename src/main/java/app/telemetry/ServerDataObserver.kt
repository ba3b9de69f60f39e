/*
 * Publishes ServerEvent values under TelemetryKey from three sources: successful invalidating
 * entity writes, activation, and network availability changes. As a MessageListener it observes
 * EntityWriteMessage traffic, passing each message to the shared handle helper and checking the
 * outcome in onMessageResult. attach must run before any of these callbacks, since all three
 * publish through the stored context.
 */
package app.telemetry

import background.AnalyticsModule
import background.MessageListener
import app.background.handle
import app.background.handleConfiguration
import app.background.handleConnectionChange
import app.background.handleFeature
import app.callbacks4.ConnectionState
import app.callbacks4.RuntimeBase
import app.core2.Result
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.PowerState
import app.logging.checkAvailability
import app.logging.checkLevel
import app.logging.checkState
import lanvibex.cache.Feature
import kotlin.reflect.KClass
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.module.core.message.EntityWriteMessage

internal class ServerDataObserver : MessageListener, AnalyticsModule
{
   val entityWriteType: KClass<EntityWriteMessage<*>> =
      EntityWriteMessage::class

   // Returns the raw EntityWriteMessage class, so writes of any entity type are observed.
   override fun getMessageType(): KClass<out LanviBexMessage<*>> = entityWriteType

   private lateinit var context : RuntimeBase<*>.PluginContext


   override fun onMessage(message: LanviBexMessage<*>) = handle(message)
   override fun onFeatureChanged(feature: Feature, enabled: Boolean) = handleFeature(feature)
   override fun onConfiguration(configuration: Map<String , String>) = handleConfiguration(configuration)
   override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) = handleConnectionChange(fromState, toState)

   override fun onMessageResult(message: LanviBexMessage<*>, result: Result<*>)
   {
      // The unchecked cast relies on this listener receiving only EntityWriteMessage, as declared
      // by getMessageType; any other message type here would throw ClassCastException.
      val writeMessage = message as EntityWriteMessage<*>

      // Failed writes and non-invalidating writes publish nothing.
      if (result is Result.Success && writeMessage.isInvalidating)
      {
         context
         .publish(TelemetryKey, ServerEvent.ServerDataChanged)
      }
   }


   override fun attach(context: RuntimeBase<*>.PluginContext)
   {
      this.context = context
   }

   override fun activate()
   {
      context.publish(TelemetryKey, ServerEvent.ApplicationActivate)
   }

   override fun onAvailabilityChanged(availability: Availability)
   {
      checkAvailability(availability)

      // Any availability other than None, for example a change back from None, publishes
      // NetworkAvailable. It is sent on every such call, not only on transitions.
      if (availability != Availability.None)
      {
         context.publish(TelemetryKey, ServerEvent.NetworkAvailable)
      }
   }

   override fun onLevelChanged(level: AccountEvent) = checkLevel(level)
   override fun onStateChanged(state: PowerState) = checkState(state)
   override fun onError(error: Throwable): Boolean = false
   override fun requiredDependencies(): Array<String> = emptyArray()

   override fun onDispose() {}
   override fun onTerminate() {}
   override fun onPause() {}
   override fun onLowMemory() {}
   override fun onMessage(message: String?) {}
   override fun onResume() {}
   override fun onStart() {}
   override fun onStop() {}
}
