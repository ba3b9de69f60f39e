package app.codec

import lanvibex.cache.ByteEncoder

/** Base64 text of bytes, in the two alphabets [ByteEncoder] knows. */
object Base64 {

    enum class Variant(internal val encoding: ByteEncoder.ByteEncoding) {
        /** Standard alphabet (`+`, `/`) with `=` padding. */
        Normal(ByteEncoder.ByteEncoding.Normal),

        /** URL- and file-name-safe alphabet (`-`, `_`) without padding. */
        Url(ByteEncoder.ByteEncoding.Url),
    }

    fun encode(bytes: ByteArray, variant: Variant): String = ByteEncoder.encode(bytes, variant.encoding)

    /** Throws IllegalArgumentException on text that is not Base64 of [variant]. */
    fun decode(text: String, variant: Variant): ByteArray = ByteEncoder.decode(text, variant.encoding)
}
