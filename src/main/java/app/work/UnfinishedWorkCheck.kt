/*
 * Backoff step for a failed unfinished-work check, logged under the UnfinishedWorkListener tag.
 */
package app.work

import androidx.work.Logger
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.delay

private val TAG = Logger.tagWithPrefix("UnfinishedWorkListener")

private val MAX_DELAY_MS = TimeUnit.HOURS.toMillis(1)

/**
 * Logs the failed check and waits, longer with each attempt up to a limit;
 * returns true so that the check is tried again.
 */
internal suspend fun unfinishedWorkCheck(
    throwable: Throwable,
    count: Long
):Boolean {
    Logger.get().error(TAG, "Cannot check for unfinished work", throwable)

    // The wait grows by 30 seconds per attempt: count 3 waits 90000 ms, count 0 waits nothing, and
    // count 120 reaches the one-hour cap.
    var delayDuration = (count * 30000L)
    delayDuration = min(delayDuration, MAX_DELAY_MS)
    delay(delayDuration)
    return true
}
