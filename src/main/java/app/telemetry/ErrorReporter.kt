/*
 * Takes throwables through onError, classifies them, and either sends them to the analytics
 * provider or writes them to the logger at a matching level. attach also registers an
 * ErrorLogStrategy, so errors that are logged reach the same provider. attach must run before any
 * error arrives, because both paths read the context and provider it sets. Both paths share the
 * per-thread inProgress flag: whichever path sets it first suppresses the other on that thread
 * until the flag is removed.
 */
package app.telemetry

import background.AnalyticsModule
import app.background.handleConfiguration
import app.background.handleConnectionChange
import app.background.handleFeature
import app.callbacks4.ConnectionState
import app.callbacks4.DebugErrorMessage
import app.callbacks4.RuntimeBase
import app.callbacks4.ServiceErrorMessage
import app.core2.LazyThreadLocal
import app.core2.WarnErrorMessage
import app.jagger.InitialValueFactory
import app.logging.AccountEvent
import app.logging.Availability
import app.logging.LanviBexLogger
import app.logging.Logger2
import app.logging.PowerState
import app.logging.checkAvailability
import app.logging.checkLevel
import app.logging.checkState
import lanvibex.cache.ErrorLevel
import lanvibex.cache.Feature
import lanvibex.cache.classify
import com.taldatix.measurementkit.module.provider.GeoLocationEventSink

/** Classifies reported throwables and forwards errors to the analytics provider **/
internal class ErrorReporter : AnalyticsModule
{
   // Per-thread reentrancy guard read by both onError and ErrorLogStrategy. Each path clears it
   // with remove() in a finally block, so a provider call that throws does not leave it set.
   internal val inProgress = LazyThreadLocal<Boolean>(InitialValueFactory(4))
   private lateinit var context : RuntimeBase<*>.PluginContext
   internal lateinit var analyticsProvider : GeoLocationEventSink

   override fun onFeatureChanged(feature: Feature, enabled: Boolean) = handleFeature(feature)
   override fun onConfiguration(configuration: Map<String , String>) = handleConfiguration(configuration)
   override fun onStateChanged(fromState: ConnectionState, toState: ConnectionState) = handleConnectionChange(fromState, toState)

   override fun attach(context : RuntimeBase<*>.PluginContext)
   {
      this.context = context
      // Resolved here, so both onError and ErrorLogStrategy depend on attach having run first.
      this.analyticsProvider = context.resolve(GeoLocationEventSink::class)

      // Reports Logged Errors
      Logger2.STRATEGIES.add(ErrorLogStrategy(this))
   }

   // Returns true in every case: when the error was reported, when it was logged, and when it was
   // skipped because a report was already running on this thread.
   override fun onError(error: Throwable): Boolean
   {
      if (!inProgress.get())
      {
         inProgress.set(true)

         try {
            // Fatal and Error go to the analytics provider. Warn, Info and Debug go only to the
            // logger, and Info and Debug build their text lazily inside the lambda.
            when (error.classify())
            {
               ErrorLevel.Fatal ->
               {
                  context.hasPendingPermission()
                  analyticsProvider.logError(error)
               }
               ErrorLevel.Error -> analyticsProvider.logError(error)
               ErrorLevel.Warn  -> LanviBexLogger.BEAT_KIT.warn(WarnErrorMessage(error, 1))
               ErrorLevel.Info  -> LanviBexLogger.BEAT_KIT.info { ServiceErrorMessage(error, 3).invoke() as String }
               ErrorLevel.Debug -> LanviBexLogger.BEAT_KIT.debug { DebugErrorMessage(error, 3).invoke() as String }
            }
         } finally {
            inProgress.remove()
         }
      }

      return true
   }

   override fun requiredDependencies(): Array<String> = emptyArray()

   override fun onAvailabilityChanged(availability: Availability) = checkAvailability(availability)
   override fun onStateChanged(state: PowerState) = checkState(state)
   override fun onLevelChanged(level: AccountEvent) = checkLevel(level)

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
