/*
 * Handles the dialog action for one permission. For a permission that can only be granted in
 * settings, it reports Undetermined and opens that settings screen. For any other permission it
 * stores the callback and the feature flag on the host's view model, marks the permission as asked
 * on the platform context and then launches the runtime request.
 */
package app.attribution

import app.core2.permissionsFor
import app.lifecycle.util.openAdsPrivacySettings
import app.lifecycle.util.openUsageAccessSettings
import app.logging.PermissionState
import app.callbacks4.ManagedRuntime
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import dialog.DialogAction
import org.lanvibex.foundation.platform.AndroidPlatformContext
import org.lanvibex.foundation.platform.Permission

/**
 * Requests one permission; ads privacy and usage access are granted in the system settings instead,
 * so their result stays undetermined.
 */
internal class PermissionRequestHandler(
    private val platformState: Permission,
    private val onResult: DialogDismissCallback,
    private val host: PermissionDialogHost,
    private val featureFlag: MeasurementStateFeatureFlag,
) : Function1<DialogAction, Unit> {
    override fun invoke(action: DialogAction) {
                    if (platformState is Permission.AdTracking) {
                        onResult(PermissionState.Undetermined)
                        host.activity.openAdsPrivacySettings(host.errorHandler)
                    } else if (platformState is Permission.UsageAccess) {
                        onResult(PermissionState.Undetermined)
                        host.activity.openUsageAccessSettings(host.errorHandler)
                    } else {
                        // The callback is stored rather than called, so the result for runtime
                        // permissions is reported later, outside this method.
                        host.viewModel.pendingCompletion = onResult
                        host.viewModel.feature = featureFlag
                        ((host.measurementKit.value as ManagedRuntime<*>)
                            .scheduler as AndroidPlatformContext)
                            .markAsked(platformState)
                        // If the launcher is null, no request starts and the stored callback is
                        // not invoked here.
                        host.permissionLauncher?.launch(platformState.permissionsFor().toTypedArray())
                    }
    }
}
