package com.taldatix.measurementapp.lanralix.service

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import background.AnalyticsModule
import background.ConfigBlock
import background.DurationPair
import com.taldatix.measurementapp.app.AppDependency
import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.lanralix.R
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.module.provider.LocationProvider
import com.taldatix.measurementkit.module.provider.MeasurementProvider
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import concurrency.Condition
import dialog.AppConfiguration
import dialog.StyleSheet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import app.observable.MeasurementKitTag
import observable.observePropertiesOf
import org.lanvibex.foundation.common.Timer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import plugin.PluginHost.PluginContext
import plugin.PluginService.ServiceRunner
import plugin.ServiceListener
import plugin.observePluginProperty
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class MeasurementStatusNotificationPlugin(
    private val stringRepository: MeasurementApplication.StringLocalizer
) : AnalyticsModule, KoinComponent {
    private val highPriorityTimer: Timer by timer()
    private val appConfiguration by inject<AppConfiguration>(CommonDependency.APP_CONFIGURATION, LazyThreadSafetyMode.NONE)
    private val notificationChannel: NotificationChannelCompat by inject(AppDependency.GenericNotificationChannel, LazyThreadSafetyMode.NONE)
    private val styleSheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val serviceEnabledState: Boolean by serviceState()

    /**
     * These are set in onAttach. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pluginContext: PluginContext
    private lateinit var locationProvider: LocationProvider
    private lateinit var measurementProvider: MeasurementProvider

    private lateinit var priorityCondition: Condition<Unit>
    private var highPriority = false
    private var serviceStarted = false
    private var lastState: MeasurementState? = null
    private lateinit var serviceRunner: ServiceRunner<MeasurementForegroundService>

    private val context: Context
        get() = pluginContext.runtime.environment.context

    private val persistentStorage: PersistentStorage
        get() = pluginContext.resolve<PersistentStorageProvider>() as PersistentStorage

    override fun getRequiredPermissions(): Array<String> = arrayOf()

    override fun onAttach(context: PluginContext) {
        pluginContext = context
        locationProvider = pluginContext.resolve<LocationProvider>()
        measurementProvider = pluginContext.resolve<MeasurementProvider>()

        // Condition blocks run on the plugin's background scope using Main.immediate.
        priorityCondition = Condition(pluginContext.runtime.backgroundScope + Dispatchers.Main.immediate, Unit)

        serviceRunner = ServiceRunner<MeasurementForegroundService>(
            context = pluginContext.runtime.environment.context,
            serviceClass = MeasurementForegroundService::class
        ).apply {
            addListener(ServiceBinder())
        }
    }

    /**
     * Storage changes, plugin state changes, config changes and the autostart job all lead to the
     * same notification update.
     */
    override fun onService() {
        observePropertiesOf(persistentStorage, PersistentStorage::measurementState, false) {
            updateForegroundNotification()
        }

        observePluginProperty(pluginContext, PluginContext::state, false) {
            updateForegroundNotification()
        }

        pluginContext.observeConfig(
            ConfigBlock(
                DurationPair(1.seconds, 1.seconds),
                DurationPair(1.seconds, 1.seconds)
            )
        ) {
            updateForegroundNotification()
        }

        pluginContext.launchJob(
            name = "updateForegroundNotification",
            required = false,
            autostart = true,
            block = { updateForegroundNotification() }
        )
    }

    override fun onStart() {
        updateForegroundNotification()
    }

    private fun updateForegroundNotification() {
        val measurementState = persistentStorage.measurementState
        // Auto-start is only requested for a FingerprintError pause, and only while not already
        // high priority. This stops each update from asking again.
        val requiresAutoStart = measurementState is MeasurementState.Paused
            && measurementState.reason == MeasurementPausedReason.FingerprintError
            && !highPriority

        MeasurementKitTag.logger.debug(
            MeasurementStateMessage(
                measurementState = measurementState,
                requiresAutoStart = requiresAutoStart
            )
        )

        val notification = MeasurementForegroundService.createIntent(
            versionName = appConfiguration.appVersion,
            context = context,
            stringRepository = stringRepository,
            state = persistentStorage.measurementState,
            icon = R.drawable.ic_stat_tf_logo_s,
            requiresAutoStart = requiresAutoStart,
        )

        // A null notification means the service should stop. If stopping fails, the fields are
        // kept, so the next update tries again with the same bookkeeping.
        if (notification == null) {
            MeasurementKitTag.logger.debug { "stopping foreground service" }

            // a failed stop keeps the current state
            if (!serviceRunner.stopService()) {
                return
            }
            serviceStarted = false
            highPriority = false
            lastState = null

            return
        }

        // Unchanged states are skipped unless an auto-start is needed. An auto-start always goes
        // through, even for a repeated state.
        if (!requiresAutoStart && lastState != null && lastState!! == measurementState) {
            MeasurementKitTag.logger.debug { "no update required" }
            return
        }

        lastState = measurementState
        // Once set, high priority lasts through every later update until the state becomes On. An
        // auto-start request sets it.
        highPriority = measurementState !is MeasurementState.On && (highPriority || requiresAutoStart)

        priorityCondition.await(::isHighPriority) {
            serviceRunner.startService(notification)

            if (requiresAutoStart) {
                // After an auto-start, lastState is recorded as the unpaused form of the stored
                // state. A later update that reports that state is then treated as no change.
                lastState = (persistentStorage.measurementState as MeasurementState.Paused).unpaused()
            }

            serviceStarted = true
        }
    }

    override fun onStopped() {
    }

    override fun onDestroyed() {
    }

    override fun onLowMemory() {
    }

    override fun handleError(error: Throwable): Boolean {
        return false
    }

    private fun isHighPriority() = highPriority

    private inner class ServiceBinder : ServiceListener<MeasurementForegroundService> {
        override fun onStartService() {
            MeasurementKitTag.logger.debug { "onStartService" }

            // The timer gets 60s, plus 5s when the service has not yet been started here. For
            // example, the first start gets 65s and later starts get 60s.
            highPriorityTimer.start(
                timeout = 60.seconds + when (serviceStarted) {
                    true -> Duration.ZERO
                    else -> 5.seconds
                }
            )
        }

        override fun onStopService() {
            MeasurementKitTag.logger.debug { "onStopService" }

            // Stopping the service cancels any pending high-priority timeout.
            highPriorityTimer.stop()
        }

        override fun onServiceStarted() {

        }

        override fun onServiceConnected() {
            MeasurementKitTag.logger.debug { "onServiceConnected" }
        }

        override fun onServiceDisconnected() {
            MeasurementKitTag.logger.debug { "onServiceDisconnected" }
        }
    }
}
