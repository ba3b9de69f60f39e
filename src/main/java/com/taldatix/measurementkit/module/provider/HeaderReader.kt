package com.taldatix.measurementkit.module.provider

import io.ktor.http.Headers

/** Takes what it needs from the headers of a backend response. */
fun interface HeaderReader {
    fun read(headers: Headers): Any?
}
