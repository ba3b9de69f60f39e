package app.gamification.query

import app.api2.ApiPaths
import app.callbacks4.ConnectionState
import app.gamification.reward.RewardSource.HistoricScoresSource
import app.gamification.reward.RewardSource.ScoresSource
import background.ResponderListener
import format.TypeToken
import message.UserScoreByTimeMessage
import plugin.PluginBase
import rest.RequestOptions
import org.lanvibex.model.gamification.UserScoreListResponse

/** Fetches the user scores, for the message's timestamp when one is given. */
internal class UserScoreByTimeHandler<S : ConnectionState> : PluginBase<S>(), ResponderListener<UserScoreByTimeMessage, UserScoreListResponse> {
    override val messageClass = UserScoreByTimeMessage::class
    override suspend fun onMessage(
        message: UserScoreByTimeMessage
    ): UserScoreListResponse {
        // A given timestamp becomes a single path segment in epoch milliseconds, so 1500 ms after
        // the epoch gives "1500". A null timestamp selects the current scores path.
        val timestamp = message.timestamp
        // Falls back to the current scores path when there is no timestamp or no historic path
        val path =  timestamp?.let { t ->
                ApiPaths.buildApiPath(HistoricScoresSource.ENDPOINT, listOf(t.millisecondsSinceEpoch.toString()).toList())
            } ?: ScoresSource.path
        // Both paths expect the same response type and pass the same empty argument lists.
        return apiClient().getRequest(
            path,
            TypeToken<UserScoreListResponse>(),
            emptyList(),
            emptyList(),
            RequestOptions.Default
        )
    }
}
