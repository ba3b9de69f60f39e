package app.gamification

import androidx.fragment.app.Fragment
import com.taldatix.measurementkit.model.gamification.PollDetails
import org.lanvibex.foundation.platform.AndroidPlatformContext
import org.lanvibex.model.gamification.Task
import app.work.WorkManagerInstance

/**
 * Kind picks the branch, and the payload must match that branch's cast or invoke throws
 * ClassCastException. Any kind other than 0–3 takes the fragment message.
 */
class ThunkDispatcher(val kind: Int, val payload: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> PollDetails.lambda_poll(payload as PollDetails)
            1 -> WorkManagerInstance.getInstance((payload as AndroidPlatformContext).context)
            2 -> Task.lambda_task(payload as Task)
            3 -> "Writing current score increments to server: ${payload as ArrayList<*>?}"
            else -> "Failed to record screen performance trace onFragmentResumed for fragment ${payload as Fragment?}"
        }
    }
}
