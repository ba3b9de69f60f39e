package dialog

import androidx.fragment.app.FragmentActivity

/**
 * Shows a short text message to the user on the given activity.
 */
interface MessageListener {
    fun onMessage(message: String, activity: FragmentActivity)
}
