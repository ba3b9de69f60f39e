/*
 * Eligibility is read once, after the wait: an eligible controller publishes a copy whose
 * completion also clears currentReminder, and otherwise currentReminder is cleared at once.
 */
package reminder

import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.delay

// Waits for the configured delay, then publishes the reminder if the plugin still allows it.
internal suspend fun publishReminder(
    plugin: ReminderController,
    request: Reminder,
) {
    try {
        val debounceDuration = plugin.debounceDuration
        if (debounceDuration > Duration.ZERO) {
            delay(debounceDuration)
        }
        when {
            plugin.isEligible -> plugin.context.publish(
                ReminderTypeProvider, request.copy(
                    completion = { accepted ->
                        request.completion(accepted)
                        plugin.currentReminder = null
                    }
                )
            )
            else -> plugin.currentReminder = null
        }
    } catch (e: CancellationException) {
        // Cancellation during the delay drops the pending reminder and rethrows, so the coroutine
        // still ends as cancelled; finally clears reminderJob on every exit path.
        plugin.currentReminder = null
        throw e
    } finally {
        plugin.reminderJob = null
    }
}
