package app.core2

import app.attribution.DispatchNextCallback
import da.G_2

/**
 * Delegates to awaitValue, and the receiver is not used.
 */
internal suspend fun G_2.waitAwait(
    condition: SuspendingCondition<Any?>,
    argument: DispatchNextCallback,
): Any? = condition.awaitValue(argument)
