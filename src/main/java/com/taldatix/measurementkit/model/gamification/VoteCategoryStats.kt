/*
 * Pairs one vote category with how many times each answer was given.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.Serializable

@Serializable
public data class VoteCategoryStats<T : Any> (public val category: VoteCategory<T>, public val answerCounts: Map<String, Int>)
