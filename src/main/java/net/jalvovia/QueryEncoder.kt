package net.jalvovia

import io.ktor.http.encodeURLParameter

/**
 * Percent-encodes the keys and values of a URL query.
 */
object QueryEncoder {
    /**
     * Encodes [text] for use in a query; [spaceToPlus] writes spaces as "+" instead of "%20".
     */
    fun encode(text: String, spaceToPlus: Boolean): String = text.encodeURLParameter(spaceToPlus)
}
