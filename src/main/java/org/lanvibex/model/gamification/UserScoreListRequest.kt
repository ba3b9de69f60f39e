/*
 * Serializable request that carries a list of user scores and a relative flag.
 */
package org.lanvibex.model.gamification

import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList

/**
 * When input omits relative, decoding uses false.
 */
@Serializable
public data class UserScoreListRequest(val userScores: SafeList<UserScore>, val relative: Boolean = false)
