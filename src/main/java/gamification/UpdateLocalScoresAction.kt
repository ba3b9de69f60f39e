package gamification

import app.callbacks.ActionThunk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import logging.AppLog

internal class UpdateLocalScoresAction(
    private val plugin: ScoreUpdatePlugin
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!plugin.isEnabled()) {
            return
        }
        scope.ensureActive()
        // Increments are collected before stored scores are read. Nothing is published when no
        // scores are stored.
        plugin.collectScoreIncrements()

        val scores = plugin.readStoredScores()
        if (scores != null) {
            val collection = ScoreCollection(scores)
            AppLog.logger.debug(ActionThunk(7, collection))
            plugin.context.publish(ScoreCollectionType, collection)
        }
    }
}
