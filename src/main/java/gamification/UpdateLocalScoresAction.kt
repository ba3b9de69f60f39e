/*
 * Coroutine body that, when the manager allows sync, collects score increments. It then wraps any
 * non-null server-score list in a ScoreCollection, logs it at debug level, and publishes it under
 * ScoreCollectionType.
 */
package gamification

import app.callbacks.ActionThunk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import app.observable.MeasurementKitTag

internal class UpdateLocalScoresAction(
    private val plugin: ScoreSyncManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!plugin.shouldSync()) {
            return
        }
        // Cancellation is checked only here, before collecting; building, logging and publishing
        // follow with no further check.
        scope.ensureActive()
        plugin.collectScoreIncrements()

        val scores = plugin.buildLastServerScores()
        if (scores != null) {
            val collection = ScoreCollection(scores)
            MeasurementKitTag.DEFAULT.debug { ActionThunk(7, collection).invoke() as String }
            plugin.context.publish(ScoreCollectionType, collection)
        }
    }
}
