/*
 * Dispatches a message through the runtime within the given scope and returns the dispatch result.
 * Failures other than cancellation are reported to the runtime and then rethrown.
 */
package app.callbacks4

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.lanvibex.foundation.LanviBexException
import org.lanvibex.foundation.LanviBexMessage

suspend fun sendMessage(
    runtime: RuntimeBase<ConnectionState>,
    scope: CoroutineScope,
    message: LanviBexMessage<*>
): Any? {
    try {
        return with(runtime) { scope.dispatchMessage(message) }
    } catch (e: CancellationException) {
        // Cancellation is rethrown without a report, so it never reaches reportError.
        throw e
    } catch (error: Throwable) {
        throw error.also {
            val wrapped = LanviBexException("Handling of message $message failed", error)
            runtime.reportError(wrapped)
        }
    }
}
