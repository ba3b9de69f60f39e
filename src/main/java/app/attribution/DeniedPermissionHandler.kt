/*
 * Ignores which action was taken: it registers the feature flag with false on the host's runtime,
 * then reports Denied, in that order.
 */
package app.attribution

import app.callbacks4.ManagedRuntime
import app.logging.PermissionState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import dialog.DialogAction

/** Turns the feature flag off and reports the permission as denied. */
internal class DeniedPermissionHandler(
    private val host: PermissionDialogHost,
    private val featureFlag: MeasurementStateFeatureFlag,
    private val onResult: DialogDismissCallback,
) : Function1<DialogAction, Unit> {
    override fun invoke(action: DialogAction) {
        (host.measurementKit.value as ManagedRuntime<*>)
            .registerComponent(featureFlag, false)
        onResult(PermissionState.Denied)
    }
}
