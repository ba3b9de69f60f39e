/*
 * Logs each response as it passes this pipeline stage, then hands the unchanged subject on. If
 * logging or any later stage throws, the error is recorded at INFO level when logging is enabled,
 * and then rethrown.
 */
package com.taldatix.measurementkit.module.provider

import app.handlers.LazyMessageSupplier
import app.http.HttpResponseBody
import app.logging.LogLevel
import app.pipeline.PipelineContext

class LoggingInstallRequestCoroutine(private val logging: Logging) {
    suspend operator fun invoke(scope: PipelineContext<Any, Any>, response: HttpResponseBody) {
        try {
            Logging.logRequest(logging, response)
            scope.proceedWith(scope.subject)
        } catch (cause: Throwable) {
            val req = response.request()
            if (logging.config.isEnabled) {
                logging.logger.log(LogLevel.INFO, LogEntry(readRequestCounter(req.key()), LazyMessageSupplier(6, cause)))
            }
            // The error is rethrown, so the pipeline still sees it. The log entry is only added
            // alongside.
            throw cause
        }
    }
}
