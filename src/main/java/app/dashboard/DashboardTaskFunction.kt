/*
 * A one-argument callback that forwards a checked task, along with the owning fragment, to the
 * fragment's navigator.
 */
package app.dashboard

import app.task.TaskItem
import com.taldatix.measurementapp.dashboard.DashboardFragment

class DashboardTaskFunction(
    private val fragment: DashboardFragment,
) : Function1<TaskItem, Unit> {
    override fun invoke(p1: TaskItem) {
        fragment.navigator().onTaskChecked(fragment, p1)
    }
}
