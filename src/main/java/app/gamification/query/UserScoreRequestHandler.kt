/*
 * Answers a UserScoreRequestMessage by posting the message's request body and returning the parsed
 * UserScoreListResponse. The target depends only on the message's timestamp: without one the body
 * goes to the current scores path, and with one it goes to the historic scores endpoint extended
 * by that time.
 */
package app.gamification.query

import app.api2.ApiPaths
import app.callbacks4.ConnectionState
import app.gamification.reward.RewardSource.HistoricScoresSource
import app.gamification.reward.RewardSource.ScoresSource
import background.ResponderListener
import format.TypeToken
import message.UserScoreRequestMessage
import plugin.PluginBase
import rest.RequestOptions
import org.lanvibex.model.gamification.UserScoreListRequest
import org.lanvibex.model.gamification.UserScoreListResponse

/** Sends the message's score request, to the historic path when a timestamp is given. */
internal class UserScoreRequestHandler<S : ConnectionState> : PluginBase<S>(), ResponderListener<UserScoreRequestMessage, UserScoreListResponse> {
    override val messageClass = UserScoreRequestMessage::class
    override suspend fun onMessage(
        message: UserScoreRequestMessage
    ): UserScoreListResponse {
        val timestamp = message.timestamp
        return if (timestamp == null) {
            // The body is encoded with the UserScoreListRequest token and the reply is decoded
            // with the response token.
            apiClient().postEntity(
                ScoresSource.path,
                message.request,
                TypeToken<UserScoreListRequest>(),
                TypeToken<UserScoreListResponse>(),
                emptyList(),
                RequestOptions.Default
            )
        } else {
            // The time becomes one path segment in epoch milliseconds, so a timestamp 1500 ms
            // after the epoch adds the segment 1500.
            val path = ApiPaths.buildApiPath(HistoricScoresSource.ENDPOINT, listOf(timestamp.millisecondsSinceEpoch.toString()).toList())
            apiClient().postEntity(
                path,
                message.request,
                TypeToken<UserScoreListRequest>(),
                TypeToken<UserScoreListResponse>(),
                emptyList(),
                RequestOptions.Default
            )
        }
    }
}
