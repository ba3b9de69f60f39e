/*
 * Handles the result of a multi-permission request for a screen that implements
 * PermissionDialogHost, and the pull-to-refresh gesture for a PlaybookFragment. The one owner
 * reference serves both roles, and each entry point casts it to the type it needs, so a mismatched
 * owner fails with ClassCastException.
 */
package app.handlers

import app.attribution.PermissionDialogHost
import app.logging.PermissionState
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taldatix.measurementapp.playbook.PlaybookFragment
import com.taldatix.measurementapp.polls.PollsFragment
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag

class PermissionCallback(
    val owner: Any?,
) : ActivityResultCallback<Map<String, Boolean>>,
    SwipeRefreshLayout.OnRefreshListener {
    /** The polls screen this callback serves, when it serves one. */
    val pollsFragment: PollsFragment
        get() = owner as PollsFragment

    override fun onActivityResult(result: Map<String, Boolean>) {
        val permissions = result
        val host = owner as PermissionDialogHost
        // An empty result counts as granted; one false entry, as in {A=true, B=false}, makes the
        // whole request denied.
        val denied = permissions.isNotEmpty() && permissions.any { !it.value }
        val viewModel = host.viewModel
        if (denied) {
            // Reads viewModel.feature before the reset below, so this order matters.
            host.measurementKit.value.registerComponent(viewModel.feature, false)
            viewModel.pendingCompletion?.invoke(PermissionState.Denied)
        } else {
            viewModel.pendingCompletion?.invoke(PermissionState.Granted)
        }
        // Clearing the completion and feature stops a later result from reusing this request's
        // state.
        viewModel.pendingCompletion = null
        viewModel.feature = MeasurementStateFeatureFlag.Unknown
    }

    override fun onRefresh() {
        (owner as PlaybookFragment).viewModel.refresh()
    }
}
