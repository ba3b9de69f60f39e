package lanvibex.cache

import java.util.Base64

/**
 * Turns bytes into text and back with Base64, in the standard or the URL-safe alphabet. The
 * URL-safe form has no padding, so it can go into a URL or a header as is.
 */
object ByteEncoder {

    enum class ByteEncoding {
        /** Standard alphabet (`+`, `/`) with `=` padding. */
        Normal,

        /** URL- and file-name-safe alphabet (`-`, `_`) without padding. */
        Url;
    }

    @JvmStatic
    fun encode(bytes: ByteArray, encoding: ByteEncoding): String = when (encoding) {
        ByteEncoding.Normal -> Base64.getEncoder().encodeToString(bytes)
        ByteEncoding.Url -> Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    @JvmStatic
    fun toBase64String(bytes: ByteArray, encoding: ByteEncoding): String = encode(bytes, encoding)

    /**
     * Reverses [encode]; throws IllegalArgumentException when [text] is not valid in that
     * alphabet. URL-safe input is accepted with or without padding.
     */
    @JvmStatic
    fun decode(text: String, encoding: ByteEncoding): ByteArray = when (encoding) {
        ByteEncoding.Normal -> Base64.getDecoder().decode(text)
        ByteEncoding.Url -> Base64.getUrlDecoder().decode(text)
    }
}
