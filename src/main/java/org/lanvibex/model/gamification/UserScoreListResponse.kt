/*
 * Serializable response that wraps a list of user scores.
 */
package org.lanvibex.model.gamification

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList

@Serializable
public data class UserScoreListResponse(val userScores: SafeList<UserScore>)
