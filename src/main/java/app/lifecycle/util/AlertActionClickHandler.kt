package app.lifecycle.util

import androidx.lifecycle.Lifecycle
import app.actions.ShowAlertLink
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.links.openLink
import app.runtime.CallOptions
import app.ui.Activity2
import com.taldatix.measurementkit.model.links.AlertAction
import dialog.DialogAction
import support.links.ApplicationLinkRegistry

internal class AlertActionClickHandler(
    val activity: Activity2,
    val alertState: ShowAlertLink,
    val measurementKit: ManagedRuntime<MeasurementKit>,
    val action: AlertAction,
    val linkRegistry: ApplicationLinkRegistry
) : (DialogAction) -> Unit {

    override fun invoke(dialogAction: DialogAction) {
        // Nothing runs until the activity is at least resumed.
        activity.launchWhenStateAtLeast(Lifecycle.State.RESUMED) {
            // The reload is started before the action's link is opened.
            if (alertState.refreshData) {
                measurementKit.perform(CallOptions()) {
                    it.load(true)
                }
            }
            // Actions without a URL only trigger the optional reload.
            action.actionUrl?.let { url ->
                linkRegistry.openLink(activity, url)
            }
        }
    }

}
