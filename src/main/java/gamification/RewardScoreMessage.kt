/*
 * Declares a message typed Unit whose text form always shows a null key and amount.
 */
package gamification

internal class RewardScoreMessage : PollsAdapter<Unit>() {

    override fun toString(): String =
        "RewardScoreMessage(scoreKey=null, amount=null)"
}
