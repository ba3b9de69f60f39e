package org.lanvibex.foundation.common

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlin.time.Duration

/**
 * A restartable one-shot timeout: [start] arms it for a duration (replacing a running one), [stop]
 * disarms it, and [onTimeout] runs on the main thread when it expires. The armed tick is kept in
 * [current] through [holder], so an observing delegate hears every arm and disarm.
 */
class Timer(
    private val onTimeout: (app.core2.Timer) -> Unit,
    holder: ReadWriteProperty<Any?, app.core2.Timer?> = Delegates.observable(null) { _, _, _ -> },
) {
    /** The armed tick; null while the timer is stopped. */
    var current: app.core2.Timer? by holder
        private set

    /** Whether the timer is armed and has not expired yet. */
    val isRunning: Boolean
        get() = current?.isActive == true

    /** Arms the timer to expire after [timeout]; a running one is replaced. */
    fun start(timeout: Duration) {
        current?.cancel()
        val tick = app.core2.Timer(timeout.inWholeMilliseconds.coerceAtLeast(0L), null) { onTimeout(it) }
        current = tick
        tick.start()
    }

    /** Disarms the timer; nothing happens when it is not armed. */
    fun stop() {
        val tick = current ?: return
        current = null
        tick.cancel()
    }
}
