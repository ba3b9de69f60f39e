package app.callbacks4

import app.core2.Timer
import app.logging.ActivityState
import app.logging.ConnectivityState
import background.ConfigBlock
import background.DurationPair
import org.lanvibex.foundation.platform.AndroidPlatformContext

/**
 * Runs [callback] on the schedule of [config] that fits the app's state: the foreground schedule
 * while the app is visible, the background one while it is not. It listens to the platform state
 * (see RuntimeBase.PluginContext.observeConfig) and switches schedules when the app moves between
 * foreground and background; a missing schedule stops the runs in that state.
 */
class Interaction(
    val platform: AndroidPlatformContext,
    val config: ConfigBlock,
    private val callback: () -> Unit,
) : (ConnectivityState) -> Unit {

    var started = false

    /** The platform state observation, removed together with the interaction. */
    var stateObservation: Removable? = null

    private var timer: Timer? = null

    private var current: DurationPair? = null

    /** Runs the callback every interval of [schedule], the first time one interval from now. */
    fun schedule(schedule: DurationPair) {
        timer?.cancel()
        current = schedule
        val interval = schedule.interval.inWholeMilliseconds
        timer = Timer(interval, interval) { callback() }.also { it.start() }
    }

    fun stop() {
        timer?.cancel()
        timer = null
        current = null
    }

    override fun invoke(state: ConnectivityState) {
        val wanted = if (state.activityState == ActivityState.Background) {
            config.backgroundSchedule
        } else {
            config.foregroundSchedule
        }
        if (wanted == current) return
        if (wanted == null) stop() else schedule(wanted)
    }
}
