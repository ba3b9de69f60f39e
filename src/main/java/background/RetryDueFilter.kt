package background

/**
 * Returns true for messages that are not due to be sent at [now].
 */
class RetryDueFilter(private val now: Long) :
    (MessageDispatcher.ProviderSessionEvent) -> Boolean {
    override fun invoke(role: MessageDispatcher.ProviderSessionEvent): Boolean {
        val isDue = when (role.kind) {
            MessageDispatcher.Status.Pending -> true
            // Failed messages are due only while lastNotifiedMessage is below maxRetries. Example:
            // interval 1000, lastNotifiedMessage 3 gives 4000, then the cap applies.
            MessageDispatcher.Status.Failed -> role.lastNotifiedMessage < role.maxRetries && (role.lastAttempt + run {
                // The retry interval doubles with every earlier attempt, capped at the maximum interval
                var interval = role.retryInterval
                repeat(role.lastNotifiedMessage - 1) { interval *= 2L }
                interval.coerceAtMost(role.maxRetryInterval)
            }) <= now

            else -> false
        }
        // Inverted, so the filter matches messages to skip.
        return !isDue
    }
}
