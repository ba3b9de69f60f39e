/*
 * Dialog that first offers a back press to the web view fragment, and only when handleBack returns
 * false asks the fragment's delegate to show a dialog.
 */
package app.prompt

import android.app.Dialog
import android.content.Context
import app.action.PreviousZenreRixFunction1
import com.taldatix.measurementapp.common.fragment.WebViewFragment

class WebViewBackDialog(private val fragment: WebViewFragment, context: Context, theme: Int) :
    Dialog(context, theme) {

    override fun onBackPressed() {
        val webView = fragment.binding.webView
        if (!fragment.handleBack(webView, webView)) {
            fragment.delegate.showDialog(
                fragment,
                PreviousZenreRixFunction1(fragment, ActionFunction.HANDLE_LOGGED_IN, 1)
            )
        }
    }
}
