/*
 * Launches a coroutine whose failures are classified and logged rather than propagated, except
 * Fatal or Error failures when rethrow is set. Cancellation passes through untouched. Every other
 * failure carries a suppressed exception whose stack trace shows where launch was called.
 */
package app.core2

import lanvibex.cache.ErrorLevel
import lanvibex.cache.classify
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging.LanviBexLogger
import app.logging.Logger2

/** Attention: block MUST be a suspend lambda. */
fun CoroutineScope.launchSafely(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    logger: Logger2 = LanviBexLogger.BEAT_KIT,
    rethrow: Boolean = false,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Created before launching so that its stack trace points at the caller.
    val launchSite = LaunchSiteException("Launched coroutine threw an exception")
    return launch(context, start) {
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that cancellation still ends the job in the normal way and is never
            // logged as a failure.
            throw e
        } catch (e: Throwable) {
            e.addSuppressed(launchSite)
            when (e.classify()) { // зависит от категории ошибка, то будет делаться логирование
                ErrorLevel.Fatal, ErrorLevel.Error -> {
                    // Only Fatal and Error follow rethrow, and then the exception fails the
                    // returned Job. Warn, Info and Debug failures are always swallowed after they
                    // are logged.
                    if (rethrow) throw e
                    logger.errorWithCause(e) { "Launched coroutine threw an exception" }
                }
                ErrorLevel.Warn -> logger.warn { "Launched coroutine threw an exception: $e" }
                ErrorLevel.Info -> logger.info { "Launched coroutine threw an exception: $e" }
                ErrorLevel.Debug -> logger.debug { "Launched coroutine threw an exception: $e" }
            }
        }
    }
}
