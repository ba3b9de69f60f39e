/*
 * Actions the dashboard can emit; the only one carries a task to perform.
 */
package app.dashboard

import app.task.TaskItem

sealed interface DashboardAction {
    data class PerformTask(
        val task: TaskItem,
    ) : DashboardAction
}
