package support

import androidx.fragment.app.FragmentActivity
import app.lifecycle.util.bindWithErrorHandler
import app.measurement.viewmodel.ConfigurationHolder
import com.taldatix.measurementkit.model.common.Configuration
import dialog.ErrorHandler
import dialog.LifecycleBinder

/**
 * Runs [open] with the app's configuration (which holds the addresses of the linked pages) once
 * [configurationContainer] has it, showing [loadingDialog] while it loads; a failure to load goes
 * to [errorHandler].
 */
fun showLinks(
    errorHandler: ErrorHandler,
    loadingDialog: LifecycleBinder?,
    owner: FragmentActivity,
    open: (Configuration) -> Unit,
    configurationContainer: ConfigurationHolder
) {
    bindWithErrorHandler(errorHandler, loadingDialog, owner, open, configurationContainer)
}
