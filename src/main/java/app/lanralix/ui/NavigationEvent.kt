/*
 * Navigation events; ShowTask carries the task item to present.
 */
package app.lanralix.ui

import app.task.TaskItem

sealed class NavigationEvent {
    class ShowTask(val task: TaskItem) : NavigationEvent()
}
