/*
 * Handles ResetStateMessage by clearing stored state, cancelling running tasks, giving the runtime
 * a configuration with a fresh seed, and then announcing ServerEvent.Reset under TelemetryKey.
 * attach must run first, because it resolves the two storage providers and keeps the context that
 * onMessage uses. The other lifecycle callbacks only delegate to shared helpers or do nothing, and
 * onError returns false for every error.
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
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.provider.TransientStorageProvider
import kotlin.reflect.KClass
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage

/**
 * This handles the [ResetStateMessage] message for resetting the current state
 */
internal class ResetStateHandler : AnalyticsModule, ResponderListener<ResetStateMessage, Unit>
{
   /**
    * Tells the runtime which message type this responder answers.
    */
   override val messageClass: KClass<ResetStateMessage> =
      ResetStateMessage::class

   private lateinit var persistentStorage        : PersistentStorageProvider
   private lateinit var transientStorageProvider : TransientStorageProvider
   private lateinit var context                  : RuntimeBase<*>.PluginContext


   override fun attach(context: RuntimeBase<*>.PluginContext)
   {
      this.context = context
      this.persistentStorage = context.resolve(PersistentStorageProvider::class)
      this.transientStorageProvider = context.resolve(TransientStorageProvider::class)
   }

   override suspend fun onMessage(message: ResetStateMessage)
   {
      // Persistent storage is cleared according to the message's flag, which defaults to true,
      // while transient storage is always cleared.
      val resetPersistent = message.resetGlobalState

      persistentStorage.reset(resetPersistent)
      transientStorageProvider.reset()

      // Tasks are cancelled before the configuration changes and before Reset is published.
      context.runtime.cancelAllTasks()

      // A null configuration in the message keeps the runtime's current one, so a default
      // ResetStateMessage() only refreshes the seed.
      val configuration     = message.configuration ?: context.runtime.configuration
      val newSeed           = UUID().toString()
      // Adding a pair to a map returns a new map in which __seed is added or overwritten; for
      // example, {a=1, __seed=x} becomes {a=1, __seed=<new uuid>}.
      val updatedConfig     = configuration + ("__seed" to newSeed)

      context.runtime.updateConfiguration(updatedConfig)
      // Reset is published last, after storage, tasks and configuration have all been updated.
      context.publish(TelemetryKey, ServerEvent.Reset)
   }

   override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) = handleConnectionChange(fromState, toState)
   override fun onFeatureChanged(feature: Feature, enabled: Boolean) = handleFeature(feature)
   override fun onConfiguration(configuration: Map<String , String>) = handleConfiguration(configuration)


   override fun onAvailabilityChanged(availability: Availability) = checkAvailability(availability)
   override fun onLevelChanged(level: AccountEvent) = checkLevel(level)
   override fun onStateChanged(state: PowerState) = checkState(state)
   override fun requiredDependencies(): Array<String> = emptyArray()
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
