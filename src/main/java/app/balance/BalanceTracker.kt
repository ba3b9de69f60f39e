package app.balance

/**
 * Follows the account balance for one screen: each rise of a currency, rounded to whole units, is
 * passed to [listener], which also learns that a balance has arrived at all.
 */
class BalanceTracker {
    var listener: Listener? = null

    interface Listener {
        /** Set once the first balance has been received. */
        var hasReceivedBalance: Boolean

        /** A currency's balance rose by the given amount, as formatted for showing. */
        fun onRewardEarned(amount: Any?)
    }
}
