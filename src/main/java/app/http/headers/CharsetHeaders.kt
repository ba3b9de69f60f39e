package app.http.headers

import java.nio.charset.Charset

/** Charsets as HTTP headers name them. */
object CharsetHeaders {
    /** The name of [charset] in headers, e.g. "UTF-8". */
    @JvmStatic
    fun headerName(charset: Charset): String = charset.name()
}
