/*
 * Builds a dialog's buttons and icon from an alert link. dialogActions maps each alert action to a
 * DialogAction whose click runs an AlertActionClickHandler, and falls back to a single localized
 * OK action. resolveIcon looks up the alert's image key in the resource registry and renders it
 * through the style sheet.
 */
package app.lifecycle.util

import android.graphics.drawable.Drawable
import app.actions.ShowAlertLink
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.tasks.StringKey
import app.prompt.ButtonRole
import app.resource.ResourceDescriptor
import androidx.fragment.app.FragmentActivity
import com.taldatix.measurementkit.model.links.AlertAction
import dialog.DialogAction
import dialog.StyleSheet
import support.links.ApplicationLinkRegistry

fun ShowAlertLink.dialogActions(
    activity: FragmentActivity,
    stringRepository: Localizer,
    measurementKit: ManagedRuntime<MeasurementKit>,
    applicationLinkRegistry: ApplicationLinkRegistry
): ArrayList<DialogAction> {
    // An alert without actions still gets one OK button, built with AlertAction's defaults for
    // type, dismiss and URL.
    val alertActions = actions.ifEmpty {
        listOf(
            AlertAction(
                title = stringRepository.format(StringKey.OK_TITLE)
            )
        )
    }
    // Each handler gets the whole alert as well as its own action, so the alert's refreshData flag
    // applies to every button.
    return alertActions.mapTo(ArrayList(alertActions.size), { action ->
        DialogAction(
            title = action.title,
            dismissOnClick = action.dismiss,
            role = when (action.type) {
                AlertAction.Type.Positive -> ButtonRole.Positive
                AlertAction.Type.Neutral -> ButtonRole.Default
                AlertAction.Type.Negative -> ButtonRole.Destructive
            },
            action = AlertActionClickHandler(
                activity,
                this,
                measurementKit,
                action,
                applicationLinkRegistry
            )
        )
    })
}

fun ShowAlertLink.resolveIcon(styleSheet: StyleSheet): Drawable? {
    // A null key, or a key missing from the registry, gives null.
    val desc = imageResource?.let { ResourceDescriptor.Registry.descriptors.value[it] }
    return desc?.let { styleSheet.image(it) }?.drawable
}
