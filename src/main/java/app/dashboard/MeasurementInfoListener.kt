/*
 * Routes dashboard info clicks to the fragment's navigator, choosing between opening a specific
 * locked task and advancing to the next task.
 */
package app.dashboard

import app.task.TaskItem
import com.taldatix.measurementapp.common.view.DashboardMeasurementInfo
import com.taldatix.measurementapp.dashboard.DashboardFragment

class MeasurementInfoListener(
    val fragment: DashboardFragment,
) : DashboardMeasurementInfo.DashboardInfoListener {
    override fun onMeasurementClick(task: TaskItem?) {
        // A non-null task with locks is opened directly; a null task or one without locks falls
        // through to showing the next task.
        if (task != null && task.hasLocks) {
            fragment.navigator().onTaskChecked(fragment, task)
        } else {
            fragment.navigator().showNextTask(fragment)
        }
    }

    override fun onZenreRixClick(task: TaskItem?) {
        // Same branching as a measurement click, so both entries lead to the same navigation.
        if (task != null && task.hasLocks) {
            fragment.navigator().onTaskChecked(fragment, task)
        } else {
            fragment.navigator().showNextTask(fragment)
        }
    }
}
