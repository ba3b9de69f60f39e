/*
 * Compares two list items for sameness, with the rule chosen by inlineStates: 0 casts both to
 * PollItem and asks isSameItem, and any other value casts both to ReferralEventItem and uses
 * equality.
 */
package app.handlers

import app.referral.friend.ReferralEventAdapter

internal class DiffCallbacks(val inlineStates: Int) : Function2<Any?, Any?, Boolean> {

    override fun invoke(p1: Any?, p2: Any?): Boolean {

        when (inlineStates) {
            0 -> {
                val old = p1 as PollItem
                val new = p2 as PollItem
                return old.isSameItem(new)
            }
            else -> {
                val oldItem = p1 as ReferralEventAdapter.ReferralEventItem
                val newItem = p2 as ReferralEventAdapter.ReferralEventItem
                return oldItem == newItem
            }
        }
    }
}
