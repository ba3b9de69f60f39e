/*
 * A clickable text span that passes clicks to a callback and draws its text in a fixed color with
 * no underline.
 */
package app.lifecycle.util

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import dialog.StyleSheet

internal class LinkSpan(
    context: Context,
    val linkColor: Int,
    val styleSheet: StyleSheet,
    val onClicked: () -> Unit
) : ClickableSpan() {

    /**
     * Clicks are passed to onClicked.
     */
    override fun onClick(widget: View) = onClicked.invoke()

    /**
     * Sets the look itself without calling the base method, so the default link styling is
     * replaced.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.color = linkColor
    }

}
