package app.lifecycle.util

import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan

/**
 * Parses a string wrapped in `<html>`...`</html>` and replaces its bullet spans
 * with [CircleBulletSpan]s. Other strings are returned unchanged.
 *
 * @receiver String the raw input
 * @return CharSequence the parsed HTML with its spans, or the receiver itself
 */
fun String.formatHtmlBullets(): CharSequence {
    if (!startsWith("<html>") || !endsWith("</html>")) return this
    // 6 and 7 are the lengths of "<html>" and "</html>".
    val inner = substring(6, length - 7)
    // From API 24 the legacy mode is asked for explicitly; older versions only have that mode.
    @Suppress("DEPRECATION")
    val spanned = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(inner, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(inner)
    val builder = SpannableStringBuilder(spanned)

    val spans = builder
        .getSpans(0, builder.length, BulletSpan::class.java)

    for (span in spans) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        builder.removeSpan(span)
        // The new span keeps the replaced span's range. With radius 3dp and gap 8dp the margin is
        // 14dp, for example 28 px at density 2.
        builder.setSpan(
            CircleBulletSpan(3.dpToPx(), 8.dpToPx()),
            start, end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    return builder
}
