/*
 * Header builder sized by capacity, plus a handler set later.
 */
package net.jalvovia

import app.headers.HeadersBuilder

internal class ResponseHolder(capacity: Int) : HeadersBuilder(capacity) {
    lateinit var handler: PathStreams
}
