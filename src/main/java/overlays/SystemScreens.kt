package overlays

import androidx.fragment.app.FragmentActivity
import dialog.ErrorHandler

/**
 * Opens one of the system screens the measurement features need (see screens) over [activity];
 * when the device has no such screen, this handler is told.
 */
fun ErrorHandler.showToast(activity: FragmentActivity, screen: (FragmentActivity, ErrorHandler) -> Unit) {
    screen(activity, this)
}
