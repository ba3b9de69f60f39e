package screens

import androidx.fragment.app.FragmentActivity
import app.lifecycle.util.openUsageAccessSettings
import dialog.ErrorHandler

/**
 * Opens a settings screen of the system; [kind] 0 is the usage access list that app research
 * needs.
 */
class SettingsNavigator(private val kind: Int) : (FragmentActivity, ErrorHandler) -> Unit {
    override fun invoke(activity: FragmentActivity, errorHandler: ErrorHandler) {
        when (kind) {
            0 -> activity.openUsageAccessSettings(errorHandler)
            else -> throw IllegalArgumentException("Unknown settings screen $kind")
        }
    }
}
