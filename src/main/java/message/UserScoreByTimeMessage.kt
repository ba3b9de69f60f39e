package message

import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.UserScoreListResponse

/**
 * Reads the user's scores: the current ones without a [timestamp], otherwise the scores as they
 * were at that time. UserScoreByTimeHandler answers it.
 */
class UserScoreByTimeMessage(
    val timestamp: Timestamp? = null
) : LanviBexMessage<UserScoreListResponse>() {

    override fun toString() = "UserScoreByTimeMessage(timestamp=$timestamp)"
}
