/*
 * Message carrying a Result.Failure, whose toString includes the error for logging.
 */
package analytics

import org.lanvibex.foundation.LanviBexMessage

class LogAnalyticsErrorMessage(
    val error: Result.Failure
) : LanviBexMessage<Unit>() {
    override fun toString(): String = "LogAnalyticsErrorMessage(error=$error)"
}
