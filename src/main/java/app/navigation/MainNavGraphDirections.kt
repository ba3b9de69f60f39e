package app.navigation

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.navigation.args.ActionToLockedTaskArgs
import app.navigation.args.ActionToWebView
import com.taldatix.measurementapp.R

/**
 * The navigation actions every tab of the main graph has.
 */
object MainNavGraphDirections {
    /** Back to the start screen of the tab, dropping everything above it. */
    fun actionToRoot(): ActionOnlyNavDirections = ActionOnlyNavDirections(R.id.action_to_root)

    /** The locked task screen for the encoded lock; see [ActionToLockedTaskArgs]. */
    fun actionToLockedTask(lockState: String): NavDirections = ActionToLockedTaskArgs(lockState)

    fun actionToWebView(url: Uri, title: String): NavDirections = ActionToWebView(url, title)
}
