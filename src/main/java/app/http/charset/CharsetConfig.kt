package app.http.charset

import java.nio.charset.Charset

/**
 * The charsets a client accepts in responses and uses for text it sends. A charset registered
 * with a quality is sent with it in Accept-Charset; [defaultCharset] reads responses that name no
 * charset.
 */
class CharsetConfig {
    /** The accepted charsets. */
    val charsets: MutableSet<Charset> = LinkedHashSet()

    /** The quality (0 to 1) of each charset registered with one. */
    val qualities: MutableMap<Charset, Float> = LinkedHashMap()

    /** The charset of responses that name none, and of Accept-Charset when nothing is registered. */
    var defaultCharset: Charset = Charsets.UTF_8

    /** Accepts [charset], with [quality] when given (it must be between 0 and 1). */
    fun register(charset: Charset, quality: Float? = null) {
        quality?.let { check(it in 0.0..1.0) }
        charsets.add(charset)
        if (quality == null) qualities.remove(charset) else qualities[charset] = quality
    }
}
