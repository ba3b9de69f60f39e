package app.handlers

import app.attribution.PermissionDialogHost
import app.logging.PermissionState
import app.results.ResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taldatix.measurementapp.playbook.PlaybookFragment
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag

class PermissionCallback(
    val owner: Any?,
) : ResultCallback,
    SwipeRefreshLayout.OnRefreshListener {
    override fun onPermissionsResult(result: Any) {
        val permissions = result as Map<*, *>
        val host = owner as PermissionDialogHost
        // Any false entry counts as a denial. An empty map counts as granted.
        val denied = permissions.isNotEmpty() && permissions.any { !(it.value as Boolean) }
        val viewModel = host.viewModel
        if (denied) {
            // Reports the refusal for the flag before it is reset below.
            host.measurementKit().notifyPermission(viewModel.featureFlag, false)
            viewModel.pendingRequest?.invoke(PermissionState.Denied)
        } else {
            viewModel.pendingRequest?.invoke(PermissionState.Granted)
        }
        // Cleared on both paths so each request is answered once and the flag goes back to
        // Unknown.
        viewModel.pendingRequest = null
        viewModel.featureFlag = MeasurementStateFeatureFlag.Unknown
    }

    override fun onRefresh() {
        (owner as PlaybookFragment).viewModel.refresh()
    }
}
