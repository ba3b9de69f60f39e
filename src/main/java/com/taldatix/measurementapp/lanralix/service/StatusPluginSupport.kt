package com.taldatix.measurementapp.lanralix.service

import app.callbacks4.PluginJobs
import app.callbacks4.RuntimeBase
import app.core2.CoroutineCondition
import app.lambdas.ClickHandler
import app.lanralix.NOTIFICATION_PRIORITY
import app.lanralix.NotificationMessage
import app.lanralix.send
import app.lanralix.PriorityConditionDelegate
import app.lifecycle.util.ObservableDelegate
import app.messaging2.ProviderListener
import app.observable.MeasurementKitTag
import com.taldatix.measurementkit.model.measurement.MeasurementState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.lanvibex.foundation.common.Timer
import org.lanvibex.foundation.platform.AndroidPlatformContext

// What MeasurementStatusNotificationPlugin uses of the runtime and the kit, under the names it uses.

/** The log of the measurement kit. */
internal val MeasurementKitTag.Companion.logger: MeasurementKitTag
    get() = MeasurementKitTag.DEFAULT

/** The platform the runtime runs on. */
internal val RuntimeBase<*>.environment: AndroidPlatformContext
    get() = platformContext

/** The scope the runtime runs its background work in. */
internal val RuntimeBase<*>.backgroundScope: CoroutineScope
    get() = scope

/** The provider of type [T] of the runtime. */
internal inline fun <reified T : ProviderListener> RuntimeBase<*>.PluginContext.resolve(): T = resolve(T::class)

/**
 * Runs [block] as the plug-in's job [name]. A [required] job does not start once the runtime's
 * scope is cancelled; without [autostart] it starts only once the runtime is ready.
 */
internal fun RuntimeBase<*>.PluginContext.launchJob(
    name: String,
    required: Boolean,
    autostart: Boolean,
    block: suspend CoroutineScope.() -> Unit,
): Job? {
    if (autostart) {
        return PluginJobs.launch(this, name, required, true, block)
    }
    runWhenReady { PluginJobs.launch(this, name, required, true, block) }
    return null
}

/**
 * Runs [block] once [predicate] holds: at once when it does now, otherwise after a later signal
 * of this condition finds it true.
 */
internal fun CoroutineCondition<Unit>.await(predicate: () -> Boolean, block: (Unit) -> Unit) =
    wait({ predicate() }, block)

/** The running state with the same feature flags. */
internal fun MeasurementState.Paused.unpaused(): MeasurementState = MeasurementState.On(featureFlags)

/** The log line of a notification update. */
internal class MeasurementStateMessage(
    private val measurementState: MeasurementState,
    private val requiresAutoStart: Boolean,
) : () -> String {
    override fun invoke(): String =
        "updateForegroundNotification: state=$measurementState, requiresAutoStart=$requiresAutoStart"
}

/**
 * The plug-in's high-priority timer: each arm and disarm signals the plug-in's priority condition,
 * and its expiry ends the high-priority window (ClickHandler case 9).
 */
internal fun MeasurementStatusNotificationPlugin.timer(): Lazy<Timer> = lazy {
    val onTimeout = ClickHandler(9, this)
    Timer({ onTimeout(it) }, PriorityConditionDelegate(this))
}

/** Switched on while measurement runs; turning it on shows the notification again. */
internal fun MeasurementStatusNotificationPlugin.serviceState(): ObservableDelegate<Boolean> =
    ObservableDelegate(this)

/** Shows the app-inactive notification with [title] and [body]; a tap opens the app. */
internal fun MeasurementStatusNotificationPlugin.showAppInactiveNotification(title: String, body: String) {
    app_NotificationChannel.value.send(
        messageId = MeasurementStatusNotificationPlugin.APP_INACTIVE_NOTIFICATION_ID,
        targetClass = null,
        message = {
            NotificationMessage(
                title = title,
                body = body,
                data = appInactiveNotificationData,
                priority = NOTIFICATION_PRIORITY,
                acknowledgementIntent = acknowledgementIntentFactory(),
            )
        }
    )
}
