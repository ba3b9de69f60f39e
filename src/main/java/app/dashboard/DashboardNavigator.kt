/*
 * Callbacks through which a dashboard fragment hands control to its host: closing, resuming, a
 * checked task and a request for the next task, plus inherited lifecycle events.
 */
package app.dashboard

import app.prompt.LifecycleEventListener
import app.task.TaskItem
import com.taldatix.measurementapp.dashboard.DashboardFragment

/**
 * Handles navigation from the dashboard
 */
interface DashboardNavigator : LifecycleEventListener {
    fun onDashboardClosed(fragment: DashboardFragment)

    fun onDashboardResumed(fragment: DashboardFragment)

    fun onTaskChecked(
        fragment: DashboardFragment,
        task: TaskItem,
    )

    fun showNextTask(fragment: DashboardFragment)
}
