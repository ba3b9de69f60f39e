/*
 * Keeps a foreground service and its notification in step with the stored measurement state.
 * attach must run first: it fills the lateinit providers, the priority condition and the service
 * runner that the other methods use. activate then routes changes of stored measurement state,
 * plugin state and config, plus a launched job, into updateForegroundNotification. That method
 * stops the service when no notification is built, skips repeats of the last state, and otherwise
 * requests a start through priorityCondition gated by canStart. ServiceBinder opens and closes the
 * high-priority window on highPriorityTimer, and scheduleAppInactiveNotification cancels or shows
 * a separate notification depending on whether the service is running.
 */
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
import plugin.PluginContext
import plugin.PluginService.ServiceRunner
import plugin.ServiceListener
import plugin.observePluginProperty
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * stringRepository supplies the localized text for both the foreground notification and the
 * app-inactive notification.
 */
class MeasurementStatusNotificationPlugin(
    internal val stringRepository: MeasurementApplication.StringLocalizer
) : AnalyticsModule, KoinComponent {
    /**
     * ServiceBinder starts this on each service start and stops it on each stop; its current tick
     * is what canStart reads.
     */
    internal val highPriorityTimer: Timer by timer()
    internal val appConfiguration by inject<AppConfiguration>(CommonDependency.APP_CONFIGURATION, LazyThreadSafetyMode.NONE)
    private val notificationChannel: NotificationChannelCompat by inject(AppDependency.GenericNotificationChannel, LazyThreadSafetyMode.NONE)
    private val styleSheet: StyleSheet by inject(CommonDependency.STYLESHEET, LazyThreadSafetyMode.NONE)
    private val serviceEnabledState: Boolean by serviceState()

    /**
     * Assigned in attach; reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pluginContext: PluginContext
    private lateinit var locationProvider: LocationProvider
    private lateinit var measurementProvider: MeasurementProvider

    internal lateinit var priorityCondition: Condition<Unit>
    /**
     * Set when a fingerprint-error pause triggers an auto-start and kept until the state becomes
     * On or the service is stopped; while true, requiresAutoStart stays false.
     */
    private var highPriority = false
    /**
     * True once a start has been requested and false after a successful stop; it shortens the
     * high-priority timeout and is one half of the running check.
     */
    internal var serviceStarted = false
    /**
     * State of the last start request; an equal state skips the next update, and null (after a
     * stop) forces one.
     */
    internal var lastState: MeasurementState? = null
    internal lateinit var serviceRunner: ServiceRunner<MeasurementForegroundService>

    private val context: Context
        get() = pluginContext.runtime.environment.context

    /**
     * The resolved provider must itself be a PersistentStorage, or the cast throws
     * ClassCastException.
     */
    internal val persistentStorage: PersistentStorage
        get() = pluginContext.resolve<PersistentStorageProvider>() as PersistentStorage

    override fun requiredDependencies(): Array<String> = arrayOf()

    override fun attach(context: PluginContext) {
        pluginContext = context
        locationProvider = pluginContext.resolve<LocationProvider>()
        measurementProvider = pluginContext.resolve<MeasurementProvider>()

        priorityCondition = Condition(pluginContext.runtime.backgroundScope + Dispatchers.Main.immediate, Unit)

        serviceRunner = ServiceRunner<MeasurementForegroundService>(
            context = pluginContext.runtime.environment.context,
            serviceClass = MeasurementForegroundService::class
        ).apply {
            // ServiceBinder drives highPriorityTimer from service start and stop; the second
            // listener receives this plugin itself.
            addListener(ServiceBinder()); addListener(app.lanralix.ServiceRunnerListener(this@MeasurementStatusNotificationPlugin))
        }
    }

    override fun activate() {
        // Each trigger here calls the same update, so the notification follows the stored
        // measurement state, plugin state and config.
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

    internal fun updateForegroundNotification() {
        val measurementState = persistentStorage.measurementState
        // Example: Paused with FingerprintError while highPriority is false gives true; the same
        // pause after highPriority is set gives false, so the auto-start is requested once.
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

        // No notification for this state means the service should not run, so it is stopped.
        if (notification == null) {
            MeasurementKitTag.logger.debug { "stopping foreground service" }

            // a failed stop keeps the current state
            if (!serviceRunner.stopService()) {
                return
            }
            // Resetting these lets the next non-null notification pass the repeat check and start
            // the service again.
            serviceStarted = false
            highPriority = false
            lastState = null

            return
        }

        // A repeat of the last state is skipped, but a requested auto-start always proceeds.
        if (!requiresAutoStart && lastState != null && lastState!! == measurementState) {
            MeasurementKitTag.logger.debug { "no update required" }
            return
        }

        lastState = measurementState
        // Worked cases: On gives false; Paused with requiresAutoStart gives true; any other non-On
        // state keeps the previous value.
        highPriority = measurementState !is MeasurementState.On && (highPriority || requiresAutoStart)

        // The start block is handed to priorityCondition together with canStart, so a
        // high-priority start is tied to whether the earlier window on highPriorityTimer has
        // closed.
        priorityCondition.await(::canStart) {
            app.lanralix.StartServiceAction(true, this, notification).invoke(Unit)

            // lastState becomes the unpaused form of the stored pause, so a later update whose
            // state equals that form counts as a repeat.
            if (requiresAutoStart) {
                (persistentStorage.measurementState as? MeasurementState.Paused)?.let { lastState = it.unpaused() }
            }

            serviceStarted = true
        }
    }

    override fun onStop() {
    }

    override fun onDispose() {
    }

    override fun onLowMemory() {
    }

    override fun onError(error: Throwable): Boolean {
        return false
    }

    private fun isHighPriority() = highPriority

    private inner class ServiceBinder : ServiceListener<MeasurementForegroundService> {
        override fun onStartService() {
            MeasurementKitTag.logger.debug { "onStartService" }

            // Worked timeout: 60 s when a start was already recorded, 65 s when serviceStarted is
            // still false.
            highPriorityTimer.start(
                timeout = 60.seconds + when (serviceStarted) {
                    true -> Duration.ZERO
                    else -> 5.seconds
                }
            )
        }

        override fun onStopService() {
            MeasurementKitTag.logger.debug { "onStopService" }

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

    // The app-inactive notification: shown when the measurement service could not be started, so
    // the user opens the app and measurement can go on.

    /** Counts down from the latest start of the service to [scheduleAppInactiveNotification]. */
    internal var appInactiveCountdown: app.core2.Timer? = null

    /** The channel of the app's general notifications. */
    internal val app_NotificationChannel: Lazy<app.logging.NotificationChannelHelper> =
        lazy(LazyThreadSafetyMode.NONE, app.survey.viewmodel.CoordinatorLambda(this, AppDependency.GenericNotificationChannel))

    /** Goes with the intent the app-inactive notification opens the app with. */
    internal val appInactiveNotificationData: Map<String, String> = mapOf("notification" to "app_inactive")

    /** What a tap on the app-inactive notification runs: the app's start screen. */
    internal val acknowledgementIntentFactory: () -> android.app.PendingIntent? = {
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { launch ->
            launch.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            // The extras let the launched activity tell that it was opened from the app-inactive
            // notification.
            appInactiveNotificationData.forEach { (key, value) -> launch.putExtra(key, value) }
            // The notification id doubles as request code; FLAG_UPDATE_CURRENT replaces the extras
            // of an existing matching PendingIntent. With no launch intent for the package the
            // factory returns null.
            android.app.PendingIntent.getActivity(
                context, APP_INACTIVE_NOTIFICATION_ID, launch,
                android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /** The tick of the high-priority window while one is open (see [highPriorityTimer]). */
    internal val foregroundHelper: app.core2.Timer?
        get() = highPriorityTimer.current

    /**
     * Whether the service may be started now: always, except for a high-priority start while the
     * window of an earlier one is still open.
     */
    private fun canStart() = !isHighPriority() || foregroundHelper == null

    /**
     * Runs some seconds after the latest start of the service: the app-inactive notification is
     * removed when the service runs (or measurement is off), and shown when it does not.
     */
    internal fun scheduleAppInactiveNotification() {
        // The countdown has run out, so its reference is dropped before either branch.
        appInactiveCountdown = null
        // Running needs both a recorded start and a bound runner; a started but unbound service
        // still counts as not running.
        val running = serviceStarted && serviceRunner.bound
        if (running || !persistentStorage.measurementState.isEnabled) {
            androidx.core.app.NotificationManagerCompat.from(context).cancel(APP_INACTIVE_NOTIFICATION_ID)
            return
        }
        // The title embeds the app version; the body is a plain prompt with no arguments.
        val title = stringRepository.format(app.measurement.tasks.StringKey.APP_INACTIVE_TITLE, appConfiguration.appVersion)
        val body = stringRepository.format(app.measurement.tasks.StringKey.APP_ACTIVATE_PROMPT)
        showAppInactiveNotification(title, body)
    }

    companion object {
        /** The delegated properties of this class, in declaration order. */
        @JvmField
        val delegatedProperties: Array<kotlin.reflect.KProperty<Any>> = arrayOf(
            MeasurementStatusNotificationPlugin::highPriorityTimer,
            MeasurementStatusNotificationPlugin::appConfiguration,
            MeasurementStatusNotificationPlugin::notificationChannel,
            MeasurementStatusNotificationPlugin::styleSheet,
            MeasurementStatusNotificationPlugin::serviceEnabledState,
        )

        /** The id of the app-inactive notification (ServiceRunnerListener posts it as message 1). */
        internal const val APP_INACTIVE_NOTIFICATION_ID = 1
    }
}
