package net.jalvovia

import com.taldatix.measurementkit.model.http.URLParserException
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.Url

/** Parses the addresses typed into the developer menu. */
object UrlParser {
    /**
     * A builder holding the parts of [text], such as "https://host:8443/path"; throws
     * [URLParserException] when [text] is not a server's address.
     */
    fun parse(text: String): URLBuilder = try {
        // The builder takes almost any text, filling in http and localhost, so the text itself
        // must name an http or https scheme and a host.
        if (!serverAddress.containsMatchIn(text)) throw URLParserException("Not a server's address: $text", null)
        URLBuilder(text)
    } catch (e: io.ktor.http.URLParserException) {
        throw URLParserException("Could not parse url: $text", e)
    } catch (e: IllegalArgumentException) {
        throw URLParserException("Could not parse url: $text", e)
    }

    private val serverAddress = Regex("^\\s*https?://[^/?#:@\\s]", RegexOption.IGNORE_CASE)
}

/** The scheme of the address, such as https. */
val Url.scheme: URLProtocol get() = protocol
