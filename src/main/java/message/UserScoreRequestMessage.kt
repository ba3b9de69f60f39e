package message

import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.gamification.UserScoreListRequest
import org.lanvibex.model.gamification.UserScoreListResponse

/**
 * Sends the scores in [request] to the server: to the current scores without a [timestamp],
 * otherwise to the scores of that time. UserScoreRequestHandler answers it with the scores the
 * server then holds.
 */
class UserScoreRequestMessage(
    val request: UserScoreListRequest,
    val timestamp: Timestamp?
) : LanviBexMessage<UserScoreListResponse>() {

    override fun toString() = "UserScoreRequestMessage(request=$request, timestamp=$timestamp)"
}
