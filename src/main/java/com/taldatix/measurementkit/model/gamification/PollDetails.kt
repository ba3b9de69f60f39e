package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList

@Serializable
data class PollDetails(
    val userAnswerIdentifier: String?,
    /**
     * Each stat keeps its concrete category type at run time; the category is sealed, so its value
     * type needs no serializer of its own.
     */
    val stats: SafeList<VoteCategoryStats<@Polymorphic Any>>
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
