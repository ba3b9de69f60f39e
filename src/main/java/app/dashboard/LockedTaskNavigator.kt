/*
 * Callbacks for a locked-task screen: dismissal, a task being shown under a lock, and a yes-or-no
 * decision on locking.
 */
package app.dashboard

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.dashboard.LockedTaskFragment
import org.lanvibex.model.common.Lock
interface LockedTaskNavigator : LifecycleEventListener {
    fun onLockedTaskDismissed(fragment: LockedTaskFragment)

    fun onTaskShown(
        fragment: LockedTaskFragment,
        lock: Lock<*>,
    )

    fun shouldLockTask(
        fragment: LockedTaskFragment,
        lock: Lock<*>,
    ): Boolean
}
