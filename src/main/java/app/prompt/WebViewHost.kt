package app.prompt

import android.net.Uri
import app.action.PreviousZenreRixFunction1
import com.taldatix.measurementapp.common.fragment.WebViewFragment

interface WebViewHost : LifecycleEventListener {
    fun onFileChosen(
        fragment: WebViewFragment,
        filePathCallback: Uri?,
        altFilePathCallback: Uri?,
    )

    /**
     * The name a coordinator gives [onFileChosen] when the web view closes, with the page it
     * started on and the page it ended on.
     */
    fun onWebViewDismissed(fragment: WebViewFragment, startUri: Uri?, currentUri: Uri?) =
        onFileChosen(fragment, startUri, currentUri)

    suspend fun handleRequest(fragment: WebViewFragment): Any
    /**
     * Called by WebViewBackDialog when the web view did not handle back.
     */
    fun showDialog(fragment: WebViewFragment, function: PreviousZenreRixFunction1)
    fun shouldOverrideUrl(
        fragment: WebViewFragment,
        url: String,
    ): Boolean

    /**
     * Called from WebViewCallback with its arguments passed through unchanged.
     */
    fun onLoadError(fragment: WebViewFragment, url: String, errorCode: Int?, description: String)
}
