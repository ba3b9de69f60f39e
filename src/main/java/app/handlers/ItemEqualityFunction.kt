package app.handlers

/**
 * Checks two poll items for equality.
 */
class ItemEqualityFunction : (PollItem, PollItem) -> Boolean {
    /**
     * Compares the two items with equals rather than isSameItem.
     */
    override fun invoke(old: PollItem, new: PollItem) = old == new
}
