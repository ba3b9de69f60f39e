/*
 * Parses text as HTML only when it holds a tag, and tests strings for content.
 */
package app.lifecycle.util

import androidx.core.text.HtmlCompat
import kotlin.text.Regex

/**
 * (?s) lets a tag on any line match.
 */
private val HTML_TAG_REGEX = Regex("(?s).*<[^>]+>.*")

internal fun CharSequence.htmlToText(): CharSequence = when  {
    // TODO Proper HTML handling
    this matches HTML_TAG_REGEX -> HtmlCompat.fromHtml(toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
    else -> this
}

internal fun String?.hasText(): Boolean = !isNullOrBlank()
