/*
 * Serves three two-argument functions chosen by tag. Tag 0 compares two poll options in full. Tag
 * 1 splits "host/path" text into a URLBuilder's host and encoded path. The last branch builds a
 * new OkHttp-backed HttpClient for each request from the dependency scope.
 */
package app.handlers

import app.params.ParameterValues
import com.taldatix.measurementapp.app.MeasurementApplication
import io.ktor.http.URLBuilder
import io.ktor.http.encodedPath
import org.koin.core.scope.Scope
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

class TaggedFunction2Pair(
    val tag: Int,
) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (tag) {
            0 -> {
                val old = p1 as PollOption
                val new = p2 as PollOption
                // Data-class equality compares all four constructor fields but ignores
                // shouldAnimate.
                old == new
            }
            1 -> {
                val builder = p1 as URLBuilder
                val text = p2 as CharSequence
                val separator = text.indexOf('/')
                // Text without a slash sets only the host and leaves the builder's path unchanged.
                if (separator == -1) {
                    builder.host = text.toString()
                } else {
                    builder.host = text.subSequence(0, separator).toString()
                    // "example.org/api/v1" gives host "example.org" and path "/api/v1", keeping
                    // the leading slash.
                    builder.encodedPath = text.subSequence(separator, text.length).toString()
                }
                Unit
            }
            else ->
                createHttpClient(
                    p1 as Scope,
                    p2 as ParameterValues,
                )
        }
}

/** An HTTP client on the OkHttp engine with ktor's defaults. */
@Suppress("UNUSED_PARAMETER")
private fun createHttpClient(scope: Scope, parameters: ParameterValues): HttpClient = HttpClient(OkHttp)
