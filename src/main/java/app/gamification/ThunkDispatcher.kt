/*
 * Runs one of several deferred actions chosen by kind, casting payload to the type that kind
 * expects: poll stats keyed by category, a WorkManager, task rewards as a map, or log message
 * strings.
 */
package app.gamification

import androidx.fragment.app.Fragment
import com.taldatix.measurementkit.model.gamification.PollDetails
import org.lanvibex.foundation.platform.AndroidPlatformContext
import org.lanvibex.model.gamification.Task
import androidx.work.WorkManager
import app.gamification.reward.toRewards
import com.taldatix.measurementkit.model.gamification.VoteCategory
import com.taldatix.measurementkit.model.gamification.VoteCategoryStats
import org.lanvibex.model.common.RewardMapper

class ThunkDispatcher(val kind: Int, val payload: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        // A payload of the wrong type throws ClassCastException; kinds 3 and above accept a null
        // payload because their casts are nullable.
        return when (kind) {
            // The stats of the poll by category; a repeated category keeps the later stat.
            0 -> mutableMapOf<VoteCategory<*>, VoteCategoryStats<*>>().also {
                for (stat in (payload as PollDetails).stats) {
                    it[stat.category] = stat
                }
            }
            1 -> WorkManager.getInstance((payload as AndroidPlatformContext).context)
            // The rewards of the task's details, grouped by what they reward.
            2 -> RewardMapper.toMap((payload as Task).details?.toRewards() ?: listOf())
            3 -> "Writing current score increments to server: ${payload as ArrayList<*>?}"
            else -> "Failed to record screen performance trace onFragmentResumed for fragment ${payload as Fragment?}"
        }
    }
}
