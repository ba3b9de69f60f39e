/*
 * Runs onTick on the main scope once after delayMillis, then every intervalMillis if one is given,
 * until cancelled. start does nothing while a job is active. cancel stops the job and clears it so
 * that start can launch again.
 */
package app.core2

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay

class Timer(
    val delayMillis: Long,
    val intervalMillis: Long? = null,
    val onTick: (Timer) -> Unit,
) : Cancellable {

    val scope: CoroutineScope = MainScope()
    var job: Job? = null

    val isActive: Boolean
        get() = job?.isActive ?: false

    override fun cancel() {
        if (isActive) {
            job?.cancel(null)
            job = null
        }
    }

    fun start() {
        if (!isActive) {
            job = CoroutineLauncher
                .launchSafely(scope, null, {
                    try {
                        delay(delayMillis)

                        while (isActive) {
                            onTick.invoke(this@Timer)
                            // A null interval stops the loop after the first tick. For example,
                            // delay 1000 with interval 500 ticks at about 1000, 1500 and 2000 ms.
                            val next = intervalMillis ?: break
                            if (isActive) delay(next)
                        }
                    } catch (ignored: CancellationException) {
                        // Cancellation ends the timer loop.
                    }
                })
        }
    }
}
