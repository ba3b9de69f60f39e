package net.jalvovia

import com.taldatix.measurementkit.model.http.URLParserException
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.Url

/** Parses the addresses typed into the developer menu. */
object UrlParser {
    /**
     * A builder holding the parts of [text], such as "https://host:8443/path"; throws
     * [URLParserException] when [text] is not an address.
     */
    fun parse(text: String): URLBuilder = try {
        URLBuilder(text)
    } catch (e: io.ktor.http.URLParserException) {
        throw URLParserException("Could not parse url: $text", e)
    } catch (e: IllegalArgumentException) {
        throw URLParserException("Could not parse url: $text", e)
    }
}

/** The scheme of the address, such as https. */
val Url.scheme: URLProtocol get() = protocol
