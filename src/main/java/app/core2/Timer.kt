package app.core2

import da.H_2
import da.K0_2
import da.S_2
import ia.c_2
import java.util.concurrent.CancellationException

/**
 * The first tick follows delayMillis. A null intervalMillis means one tick, otherwise ticks repeat
 * until cancelled.
 */
class Timer(
    val delayMillis: Long,
    val intervalMillis: Long? = null,
    val onTick: (Timer) -> Unit,
) : Cancellable {

    val scope: c_2 = H_2.b()
    var job: K0_2? = null

    val isActive: Boolean
        get() = job?.e() ?: false

    override fun cancel() {
        if (isActive) {
            job?.i(null)
            job = null
        }
    }

    fun start() {
        // Starting an active timer does nothing, so a second loop is never launched.
        if (!isActive) {
            job = CoroutineLauncher
                .launchSafely(scope, null, {
                    try {
                        S_2.a(delayMillis)

                        // Checking before each tick and each wait lets cancel, even from onTick,
                        // end the loop.
                        while (isActive) {
                            onTick.invoke(this@Timer)
                            val next = intervalMillis ?: break
                            if (isActive) S_2.a(next)
                        }
                    } catch (ignored: CancellationException) {
                        // Cancellation ends the timer loop.
                    }
                }, 15)
        }
    }
}
