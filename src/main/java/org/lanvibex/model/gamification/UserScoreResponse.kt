/*
 * Serializable response that wraps a single user score.
 */
package org.lanvibex.model.gamification

import kotlinx.serialization.Serializable

@Serializable
public data class UserScoreResponse(val userScore: UserScore)
