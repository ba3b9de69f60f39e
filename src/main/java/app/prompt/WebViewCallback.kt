/*
 * Forwards load errors to the delegate's onLoadError, passing the fragment along with the
 * unchanged URL, code and description.
 */
package app.prompt

import app.callback.AnswerCombiner
import com.taldatix.measurementapp.common.fragment.WebViewFragment

class WebViewCallback(private val fragment: WebViewFragment) : AnswerCombiner {
    override fun onAction(url: String, errorCode: Int?, description: String) {
        fragment.delegate.onLoadError(fragment, url, errorCode, description)
    }
}
