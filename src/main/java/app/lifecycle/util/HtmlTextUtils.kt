package app.lifecycle.util

import app.text.HtmlParser
import kotlin.text.Regex

private val HTML_TAG_REGEX = Regex("(?s).*<[^>]+>.*")

/**
 * Only text containing something tag-like is parsed as HTML, and (?s) lets it match across
 * newlines.
 */
internal fun CharSequence.htmlToText(): CharSequence = when  {
    // TODO Proper HTML handling
    this matches HTML_TAG_REGEX -> HtmlParser.fromHtml(0, toString())
    else -> this
}

internal fun String?.hasText(): Boolean = !isNullOrBlank()
