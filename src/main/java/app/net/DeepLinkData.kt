package app.net

import io.ktor.http.URLProtocol
import io.ktor.http.Url

/** A parsed deep link address: the parts of [url] a link handler reads. */
class DeepLinkData(val url: Url) {

    constructor(urlString: String) : this(Url(urlString))

    /** The password of the user info, decoded; null when the link has none. */
    val password: String?
        get() = url.password

    val protocol: URLProtocol
        get() = url.protocol

    /** The whole link as it was given. */
    val urlString: String
        get() = url.toString()

    override fun toString(): String = urlString
}
