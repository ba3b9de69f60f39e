/*
 * Suspends until the condition holds a value the callback accepts, then returns that value.
 */
package app.core2

import app.attribution.DispatchNextCallback
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.waitAwait(
    condition: SuspendingCondition<Unit>,
    argument: DispatchNextCallback,
): Any? = condition.awaitValue(argument)
