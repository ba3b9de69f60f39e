package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList

@Serializable
data class PollDetails(
    val userAnswerIdentifier: String?,
    val stats: SafeList<VoteCategoryStats<*>>
) {

    /**
     * Built on first lookup; a repeated category keeps the later stat.
     */
    private val statsMap by lazy {
        mutableMapOf<VoteCategory<*>, VoteCategoryStats<*>>().also {
            for (stat in stats) {
                it[stat.category] = stat
            }
        }
    }

    /**
     * Null when no stat has this category.
     */
    fun statsForCategory(category: VoteCategory<*>): VoteCategoryStats<*>? {
        return statsMap[category]
    }
}
