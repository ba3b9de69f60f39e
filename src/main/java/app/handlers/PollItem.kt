/*
 * Models the polls list entries as a sealed hierarchy with two kinds: a question page keyed by its
 * identifier, and a closing page that holds only a text. Each item's id is hashed into a Long list
 * id by stableId. isSameItem compares identity rather than content.
 */
package app.handlers

import com.taldatix.measurementkit.model.common.ImageSet
import com.taldatix.measurementkit.model.gamification.VoteCategory

import org.lanvibex.common.UUID
import org.lanvibex.model.gamification.Reward

import app.api2.Coded
import app.ui2.stableIdOf

import java.util.ArrayList

sealed class PollItem {
    abstract val id: String
    abstract fun isSameItem(other: PollItem): Boolean

    /** The list id of this item (see [id]). */
    fun stableId(): Long = id.stableIdOf()

    data class PollPage(
        val identifier: String,
        val title: String,
        val images: ImageSet,
        val category: VoteCategory.TotalCategory,
        val pollOptions: ArrayList<PollOption>,
        val voteCount: Int,
        val rewards: Map<Coded, Reward<*, *>>,
    ) : PollItem() {
        override val id: String
            get() = identifier

        // Pages match when their identifiers are equal, even if their options, vote counts or
        // rewards differ.
        override fun isSameItem(other: PollItem) = other is PollPage && other.identifier == identifier

        /** Same as [identifier]. */
        val pollId: String
            get() = identifier
    }

    /** Same as [PollLastPage]. */
    typealias LastPage = PollLastPage

    data class PollLastPage(
        val text: String,
    ) : PollItem() {
        override val id: String
            get() = LAST_PAGE_ID

        /**
         * The comparison sets the id against itself, so any two last pages count as the same item.
         */
        override fun isSameItem(other: PollItem) = other is PollLastPage && LAST_PAGE_ID == LAST_PAGE_ID

        companion object {
            /**
             * This is created once, when the companion is first initialized. Every last page
             * therefore shares this id and the same stable id, though its value differs between
             * runs.
             */
            private val LAST_PAGE_ID = UUID().toString()
        }
    }
}
