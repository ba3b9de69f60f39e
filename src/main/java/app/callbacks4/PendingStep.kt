package app.callbacks4

import app.core2.ActiveCancellable
import app.core2.Timer
import background.ConfigBlock
import background.DurationPair

/**
 * A step that runs [handler] with itself and [config] on a timer (each tick is an
 * [ActionRunner] of kind 0): first one interval of [ConfigBlock.next] after [start], then every
 * interval. A block with no schedule runs once, at once, and the step finishes after it.
 * [handler] may cancel the step; a finished step ticks no more.
 */
class PendingStep(
    val config: ConfigBlock,
    val handler: (PendingStep, ConfigBlock) -> Unit,
) : ActiveCancellable {

    /** True from [start] until [finish] (or [cancel]). */
    var isAttached: Boolean = false
        private set

    private var timer: Timer? = null

    override val isActive: Boolean
        get() = isAttached

    fun start() {
        if (isAttached) return
        isAttached = true
        val interval = config.next?.interval?.inWholeMilliseconds
        timer = Timer(interval ?: 0L, interval, ActionRunner(this, 0, config)).also { it.start() }
    }

    fun finish() {
        isAttached = false
        timer?.cancel()
        timer = null
    }

    override fun cancel() = finish()
}

/**
 * The schedule a block runs on after its current run: the foreground one, else the background
 * one; null for a block that runs only once.
 */
val ConfigBlock.next: DurationPair?
    get() = foregroundSchedule ?: backgroundSchedule
