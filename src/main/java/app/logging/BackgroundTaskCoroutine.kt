/*
 * Sets the platform's task status to a TaskStatus holding null, then runs the handler with the
 * given scope.
 */
package app.logging

import kotlinx.coroutines.CoroutineScope
import org.lanvibex.foundation.platform.AndroidPlatformContext

suspend fun backgroundTaskCoroutine(
    scope: CoroutineScope,
    platform: AndroidPlatformContext,
    handler: suspend (CoroutineScope) -> Unit,
) {
    platform.setTaskStatus(TaskStatus(null))
    handler(scope)
}
