/*
 * Outcome of decoding one stored message: a Failure with an optional cause, Ignored, or Success
 * with message and options.
 */
package app.messaging2

import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexScheduleOptions

sealed class HandleResult {
    class Failure(
        val cause: Throwable? = null,
    ) : HandleResult()

    object Ignored : HandleResult()

    class Success(
        val message: LanviBexMessage<*>,
        val options: LanviBexScheduleOptions,
    ) : HandleResult()
}
