package app.logging

import android.content.Context
import android.os.PowerManager
import org.lanvibex.foundation.platform.AndroidPlatformContext
import java.util.WeakHashMap

/** Screen state names passed to [PlaybackListener.onError] by [ScreenStateReceiver]. */
const val SCREEN_STATE_ON = "screen_on"
const val SCREEN_STATE_OFF = "screen_off"

/**
 * The current screen state of the device: [SCREEN_STATE_ON] while the device is interactive,
 * [SCREEN_STATE_OFF] otherwise, null when the power service is not available.
 */
fun AndroidPlatformContext.screenState(): String? {
    val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return null
    return if (power.isInteractive) SCREEN_STATE_ON else SCREEN_STATE_OFF
}

/**
 * Status of the background task a platform context is running; [error] is the failure of the last
 * run, null while a task runs or after it succeeded.
 */
data class TaskStatus(val error: Throwable?)

private val taskStatuses = WeakHashMap<AndroidPlatformContext, TaskStatus>()

/** Records [status] as the platform's current background task status. */
fun AndroidPlatformContext.setTaskStatus(status: TaskStatus) {
    synchronized(taskStatuses) { taskStatuses[this] = status }
}

/** The status last recorded with [setTaskStatus], or null when no background task ran yet. */
fun AndroidPlatformContext.getTaskStatus(): TaskStatus? =
    synchronized(taskStatuses) { taskStatuses[this] }
