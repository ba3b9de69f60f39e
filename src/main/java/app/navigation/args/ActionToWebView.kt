package app.navigation.args

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavDirections
import com.taldatix.measurementapp.R

/**
 * Opens the web view screen on [url], with [title] in its toolbar; the keys are the ones
 * WebViewFragmentArgs reads.
 */
data class ActionToWebView(val url: Uri, val title: String) : NavDirections {
    override val actionId: Int
        get() = R.id.action_to_web_view

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("title", title)
            putParcelable("url", url)
        }
}
