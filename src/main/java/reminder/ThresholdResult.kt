package reminder

/**
 * How a reminder threshold stands against the current usage, balances and scores.
 */
enum class ThresholdResult {
    /** Some part of the threshold is not met. */
    NotReached,

    /** Every part is met, but none of its amounts grew with the latest change. */
    Reached,

    /** Every part is met and an amount grew with the latest change (or the threshold is usage only). */
    ReachedWithIncrease,
}
