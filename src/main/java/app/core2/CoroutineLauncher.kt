package app.core2

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Entry points for callers that launch through an object rather than the [launchSafely]
 * extension; both log what the block throws instead of letting it reach the scope.
 */
object CoroutineLauncher {

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launchSafely(block = block)

    /**
     * A null [context] launches in the scope's own context.
     */
    fun launchSafely(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        action: suspend CoroutineScope.() -> Unit,
    ): Job = scope.launchSafely(context ?: EmptyCoroutineContext, block = action)
}
