/*
 * Turns a dialog button press into the alert's follow-up work. Once the activity reaches at least
 * the resumed state, it may first send a server-data message to the measurement kit, and then it
 * opens the action's URL through the link registry. Instances serve as the click callback of a
 * DialogAction.
 */
package app.lifecycle.util

import androidx.lifecycle.Lifecycle
import app.actions.ShowAlertLink
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.links.openLink
import app.callbacks4.sendWithCallback
import server.ServerDataMessage
import androidx.fragment.app.FragmentActivity
import com.taldatix.measurementkit.model.links.AlertAction
import dialog.DialogAction
import support.links.ApplicationLinkRegistry

internal class AlertActionClickHandler(
    val activity: FragmentActivity,
    val alertState: ShowAlertLink,
    val measurementKit: ManagedRuntime<MeasurementKit>,
    val action: AlertAction,
    val linkRegistry: ApplicationLinkRegistry
) : (DialogAction) -> Unit {

    override fun invoke(dialogAction: DialogAction) {
        activity.launchWhenStateAtLeast(Lifecycle.State.RESUMED) {
            if (alertState.refreshData) {
                // The kit's data is marked as changed on the server, so what shows it loads again.
                measurementKit.sendWithCallback(ServerDataMessage()) { }
            }
            // An action without a URL only does the refresh, if the alert asks for one.
            action.actionUrl?.let { url ->
                linkRegistry.openLink(activity, url)
            }
        }
    }

}
