package app.work

import kotlin.math.min

/**
 * Logs the failed check and waits, longer with each attempt up to a limit;
 * returns true so that the check is tried again.
 */
internal suspend fun unfinishedWorkCheck(
    throwable: Throwable,
    count: Long
):Boolean {
    d1.q_2.d().c(TAG, "Cannot check for unfinished work", throwable)

    var delayDuration = (count * 30000L)
    delayDuration = min(delayDuration, MAX_DELAY_MS)
    da.S_2.a(delayDuration)
    return true
}
