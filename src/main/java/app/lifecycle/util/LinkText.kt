package app.lifecycle.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import com.taldatix.measurementapp.common.view.CommonText
import dialog.StyleSheet

internal fun CommonText.linkifyText(styleSheet: StyleSheet, text: Spanned, onClicked: ((String) -> Unit)?) {

    SpannableStringBuilder.valueOf(text).apply {
        // Each URLSpan is replaced by a LinkSpan over the same range, so clicks reach
        // onClicked with the span's url instead of the default URL handling.
        for (urlSpan in getSpans(0, length, URLSpan::class.java)) {
            setSpan(
                LinkSpan(
                    context,
                    linkTextColors.defaultColor,
                    styleSheet,
                    { onClicked?.invoke(urlSpan.url) }
                ),
                getSpanStart(urlSpan),
                getSpanEnd(urlSpan),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            removeSpan(urlSpan)
        }
        this@linkifyText.text = this
        // Required for ClickableSpans to receive taps.
        movementMethod = LinkMovementMethod.getInstance()
        // Hides the highlight shown when a link is tapped.
        highlightColor = Color.TRANSPARENT
    }

}
