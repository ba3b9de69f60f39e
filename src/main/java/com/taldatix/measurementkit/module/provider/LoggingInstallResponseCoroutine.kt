/*
 * Wraps the rest of a request pipeline. If any later stage throws, an INFO entry keyed by the
 * context's request counter is written when logging is enabled, and the same error is rethrown.
 */
package com.taldatix.measurementkit.module.provider

import app.handlers.LazyMessageSupplier
import app.http.HttpRequestBody
import app.logging.LogLevel
import app.pipeline.PipelineContext

class LoggingInstallResponseCoroutine(private val logging: Logging) {
    suspend operator fun invoke(pipeline: PipelineContext<Any, HttpRequestBody>, subject: HttpRequestBody) {
        try {
            pipeline.proceed()
        } catch (cause: Throwable) {
            val req = pipeline.context
            // With logging disabled, the failure still propagates unchanged.
            if (logging.config.isEnabled) {
                (logging.logger).log(LogLevel.INFO, LogEntry(readRequestCounter(req.key()), LazyMessageSupplier(6, cause)))
            }
            throw cause
        }
    }
}
