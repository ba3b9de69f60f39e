/*
 * Coroutine body that makes the score plugin either push local scores or pull server scores. It
 * stops early unless the plugin is enabled and sync is allowed. Local progress needs both stored
 * server scores and a last sync time, plus either pending start-of-day scores or experience at the
 * threshold. With progress, it writes current scores and then start-of-day scores. Otherwise it
 * reads from the server when it has never synced or when the jittered elapsed time passes the
 * interval.
 */
package gamification

import app.callbacks4.BackgroundStateMessage
import app.callbacks4.ProcessingMessage
import app.callbacks4.SdkEventMessage
import app.callbacks4.SurveyMessage
import app.callbacks4.TrackingStateMessage
import app.messages.LazyMessage
import com.taldatix.measurementkit.model.gamification.ScoreKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import logging.AppLog
import org.lanvibex.model.core.Timestamp

internal class SynchronizeServerScoresAction(
    private val plugin: ScoreUpdatePlugin
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!plugin.isEnabled() || !plugin.isSyncAllowed()) {
            return
        }
        val log = AppLog.logger
        log.debug(ProcessingMessage(6))
        val hasLocalProgress = if (plugin.storedState().lastServerScores != null && plugin.lastServerSync != null) {
            if (plugin.storedState().startOfDayScores.isNotEmpty()) {
                true
            } else {
                // A missing experience entry counts as 0.0.
                val reachedThreshold =
                    (plugin.localScores()[ScoreKey.TotalExperiencePoints] ?: 0.0) >= ScoreUpdatePlugin.EXPERIENCE_THRESHOLD
                if (reachedThreshold) {
                    log.debug(SdkEventMessage(5))
                }
                reachedThreshold
            }
        } else {
            false
        }

        if (!hasLocalProgress) {
            val now = Timestamp()
            val lastSync = plugin.lastServerSync
            var shouldSync = true
            if (lastSync == null) {
                log.debug(SurveyMessage(6))
            } else {
                // Randomize the interval by +/-5% so clients don't sync at the same moment.
                val jitter = plugin.random.nextDouble() * 0.1 + 0.95
                val elapsed = now - lastSync
                // The jitter lies in [0.95, 1.05). With 0.95, elapsed must exceed the interval
                // divided by 0.95, about 1.053 times the interval. With a jitter near 1.05, about
                // 0.952 times the interval is enough.
                shouldSync = elapsed * jitter > ScoreUpdatePlugin.SYNC_INTERVAL
                if (shouldSync) {
                    log.debug(LazyMessage(8))
                }
            }
            if (shouldSync) {
                log.debug(TrackingStateMessage(5))
                scope.ensureActive()
                plugin.readCurrentScoresFromServer()
            }
            return
        }

        log.debug(BackgroundStateMessage(5))
        // Cancellation is checked before each server write, so a job cancelled after the first
        // write skips the start-of-day write.
        scope.ensureActive()
        plugin.writeCurrentScoresToServer()

        scope.ensureActive()
        plugin.writeStartOfDayScoresToServerIfNecessary()
    }
}
