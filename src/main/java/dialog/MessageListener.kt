package dialog

import androidx.fragment.app.FragmentActivity

/**
 * Shows a short text message to the user on the given activity.
 */
interface MessageListener {
    fun onMessage(message: String, activity: FragmentActivity)

    /** Same as [onMessage]. */
    fun show(message: String, activity: FragmentActivity) = onMessage(message, activity)
}
