package app.dashboard

import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.resource.Resource
import app.task.TaskItem
import dialog.DialogFactory
import navigation.NavigationCommand
import support.links.LinkActionHandler

/** The measurement kit, which logs the coordinator's analytics events. */
fun DashboardCoordinatorImpl.analytics(): ManagedRuntime<MeasurementKit> = measurementKit()

/** The data the resource holds so far; null when there is none. */
fun Resource<*>.getValue(): Any? = value

/** Why the load failed; null unless it failed. */
fun Resource<*>.getError(): Throwable? = (this as? Resource.Failure<*>)?.error

/** Any live data; the shrunk name some observers of this package use for it. */
typealias H_2 = androidx.lifecycle.LiveData<*>

/** The presenter the coordinator's dialogs are queued on. */
fun DashboardCoordinatorImpl.context(): DialogFactory = dialogHost()

/**
 * Carries out [command] through the activity, which handles the link that opens the tab. A
 * command without a link does nothing.
 */
fun DashboardCoordinatorImpl.perform(command: NavigationCommand) {
    val link = command.toLink() ?: return
    (activity() as LinkActionHandler).handle(activity(), link) {}
}

/** Rebuilds the activity's options menu, so the top bar shows the current values. */
fun DashboardCoordinatorImpl.showMenu() {
    activity().invalidateOptionsMenu()
}

/**
 * Opens a tapped task: a survey that cannot be completed only explains why, a locked task opens
 * its locks, any other opens directly.
 */
fun DashboardCoordinatorImpl.selectTask(task: TaskItem) {
    showUserTaskDialog(task)
}
