package app.lifecycle.util

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.logging.LifecycleDispatcher
import dialog.StyleSheet

internal class LinkSpan(
    context: Context,
    val linkColor: Int,
    val styleSheet: StyleSheet,
    val onClicked: LifecycleDispatcher
) : ClickableSpan() {

    /**
     * Clicks are delegated to the dispatcher.
     */
    override fun onClick(widget: View) = onClicked.invoke()

    override fun updateDrawState(ds: TextPaint) {
        // Links are shown only by color, without the default underline.
        ds.isUnderlineText = false
        ds.color = linkColor
    }

}
