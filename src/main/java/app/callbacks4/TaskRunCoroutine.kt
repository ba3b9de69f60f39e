/*
 * Runs a task block in the given scope. Cancellation is logged, other failures go to the host, and
 * the releaser is disposed in every case.
 */
package app.callbacks4

import app.logging.LanviBexLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import org.lanvibex.foundation.LanviBexException

suspend fun CoroutineScope.runTask(
    validateTaskScope: Boolean,
    block: suspend CoroutineScope.() -> Unit,
    host: TaskHost,
    taskName: String,
    releaser: ScopedListener
) {
    try {
        // If the scope is already cancelled, ensureActive throws, so the block never runs.
        if (validateTaskScope) {
            ensureActive()
        }
        block()
    } catch (error: CancellationException) {
        // The cancellation is only logged, not rethrown, so runTask returns normally.
        error.also {
            LanviBexLogger.BEAT_KIT.debug({ "Coroutine for task '$taskName' was cancelled" })
        }
    } catch (error: Throwable) {
        host.fail(LanviBexException("Task '$taskName' failed", error))
    } finally {
        releaser.dispose()
    }
}
