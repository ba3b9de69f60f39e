package background

import kotlin.time.Duration

/**
 * When a repeating block runs: every [interval], where the platform may postpone a run by up to
 * [tolerance] (e.g. to batch it with other work).
 */
data class DurationPair(
    val interval: Duration,
    val tolerance: Duration,
)
