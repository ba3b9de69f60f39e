package screens

import androidx.fragment.app.FragmentActivity
import app.lifecycle.util.openAdsPrivacySettings
import dialog.ErrorHandler

/**
 * Opens a screen about ad tracking; [kind] 0 is the system's ad privacy settings, where ad
 * tracking is allowed.
 */
class AdTrackingMessage(private val kind: Int) : (FragmentActivity, ErrorHandler) -> Unit {
    override fun invoke(activity: FragmentActivity, errorHandler: ErrorHandler) {
        when (kind) {
            0 -> activity.openAdsPrivacySettings(errorHandler)
            else -> throw IllegalArgumentException("Unknown ad tracking screen $kind")
        }
    }
}
