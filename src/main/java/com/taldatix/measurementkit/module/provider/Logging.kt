package com.taldatix.measurementkit.module.provider

import app.http.HttpResponseBody
import app.logging.LogLevel
import io.ktor.util.Attributes

/**
 * How the backend client logs message bodies: a body longer than [maxLength] characters is cut to
 * that length in the log.
 */
class Logging(
    val maxLength: Int,
    val config: Config = Config(),
    val logger: MessageSink = HttpLogger.LOGGER,
) {
    /** Whether anything is logged at all. */
    class Config(var isEnabled: Boolean = true)

    companion object {
        /** Logs the request of [response]: method, URL, headers and the body cut to maxLength. */
        fun logRequest(logging: Logging, response: HttpResponseBody) {
            if (!logging.config.isEnabled) return
            val request = response.request()
            val number = readRequestCounter(request.key())
            logging.logger.log(LogLevel.INFO) {
                buildString {
                    append("REQUEST #").append(number).append(": ")
                    append(request.method.value).append(' ').append(request.url)
                    for ((name, values) in request.headers) {
                        append("\n-> ").append(name).append(": ").append(values.joinToString("; "))
                    }
                    request.bodyText()?.let { body ->
                        append("\nBODY: ").append(if (body.length > logging.maxLength) body.take(logging.maxLength) + "…" else body)
                    }
                }
            }
        }
    }
}

/** One failure line of the HTTP log, numbered by the request it belongs to. */
class LogEntry(val requestNumber: Int, private val message: () -> Any) : () -> String {
    override fun invoke(): String = "REQUEST #$requestNumber ${message()}"
}

/** How many times the request with [attributes] has been sent; 0 before the first send. */
fun readRequestCounter(attributes: Attributes): Int = attributes.getOrNull(requestCounterKey) ?: 0
