package app.attribution

import app.core2.Timer
import app.logging.PermissionState
import lanvibex.cache.Feature
import org.lanvibex.foundation.platform.PlatformContext

/**
 * The handlers a permission request of a feature goes to (see DispatchNextCallback): while
 * [enabled], the first handler takes the next request; [timer] runs while a handled request
 * waits for the user, and no further request is dispatched until it has ended.
 */
class RuleSet2 {

    var enabled: Boolean = true

    /** In registration order; the first one takes the next request. */
    val handlers: MutableSet<Handler> = LinkedHashSet()

    /** Limits the time a handled request may take; null when none is waiting. */
    var timer: RequestTimer? = null

    /** Starts [timer] for [delayMillis]; when it fires the waiting request counts as ended. */
    fun startTimer(delayMillis: Long, onTimeout: () -> Unit) {
        timer?.cancel()
        val next = RequestTimer(Timer(delayMillis, null) { onTimeout(); timer = null })
        timer = next
        next.start()
    }

    /** Takes a permission request of [feature], whose permission currently has [state]. */
    fun interface Handler {
        fun handle(platform: PlatformContext, state: PermissionState, feature: Feature)
    }

    /** A one-shot [Timer] seen as a running or ended wait. */
    class RequestTimer(private val timer: Timer) {
        fun isActive(): Boolean = timer.isActive

        fun start() = timer.start()

        fun cancel() = timer.cancel()
    }
}
