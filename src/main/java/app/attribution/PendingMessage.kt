/*
 * Holds one message and a weak reference to its activity. isAlive starts true unless the activity
 * is already destroyed; when it goes from true to false, AliveObservable calls onCancel with this
 * message.
 */
package app.attribution

import androidx.lifecycle.Lifecycle
import app.profile.ProfileClickLambda
import java.lang.ref.WeakReference
import androidx.fragment.app.FragmentActivity

class PendingMessage(val message: String, activity: FragmentActivity, internal val onPresent: ActionCallback, internal val onCancel: ProfileClickLambda) {

    /**
     * Weak, so a queued message does not keep a finished activity in memory.
     */
    internal val activityRef = WeakReference(activity)

    private val aliveGuard = AliveObservable(activity.lifecycle.currentState != Lifecycle.State.DESTROYED, this)

    internal var isAlive by aliveGuard

    init {
        if (isAlive) {
            val observer = DestroyFlagObserver(this)
            activity.lifecycle.addObserver(observer)
        }
    }

    /**
     * Equality uses the text only, which is what MessagePresenter's duplicate check relies on.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is PendingMessage) return false
        return message == other.message
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }
}
