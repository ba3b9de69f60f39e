/*
 * Models the prize draw list's rows: a header holding flag and date, one card per prize level with
 * its winners and the player's uuid, and a spacer.
 */
package app.action

import com.taldatix.measurementkit.model.gamification.PrizeWinner
import com.taldatix.measurementkit.model.reward.PrizeLevel
import org.lanvibex.common.UUID
import java.util.ArrayList

sealed class ZenreRixItem {
    data class GroupItem(
        val rewardedUsers: ArrayList<PrizeWinner>,
        val playerUUID: UUID?,
        val level: PrizeLevel
    ) : ZenreRixItem()

    data class DateHeader(val flag: String, val date: String) : ZenreRixItem()

    data object SpacerItem : ZenreRixItem()

    /**
     * Tells the diff which old and new rows are the same row.
     */
    fun isSameKind(other: ZenreRixItem): Boolean {
        /**
         * Group rows match only by level, so a level's card is updated in place, and there is only
         * one header and one spacer instance.
         */
        return (this is GroupItem && other is GroupItem && this.level == other.level) ||
            (this is DateHeader && other is DateHeader) ||
            (this is SpacerItem && other == this)
    }
}
