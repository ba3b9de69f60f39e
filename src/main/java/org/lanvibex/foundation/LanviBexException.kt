package org.lanvibex.foundation

import app.callbacks4.ErrorInfo
import lanvibex.cache.ErrorLevel
import lanvibex.cache.SeverityAware
import lanvibex.cache.findInChain
import lanvibex.cache.severity

open class LanviBexException(
    message: String?,
    cause: Throwable? = null,
    private val retryable: Boolean? = null,
): Exception(message, cause), ErrorInfo, SeverityAware {

    /**
     * An explicit retryable flag wins. Otherwise the cause chain is searched, and the result
     * defaults to false.
     */
    final override fun isRetryable(): Boolean = retryable
        ?: this.findInChain<Boolean>(false) { (it as? ErrorInfo)?.isRetryable() }
        ?: false

    /**
     * A retryable error is a warning. If nothing in the chain reports a severity, the result
     * falls back to Fatal.
     */
    final override fun getSeverity(): ErrorLevel =
        if (retryable == true) ErrorLevel.Warn else this.findInChain<ErrorLevel>(false, Throwable::severity)
            ?: ErrorLevel.Fatal

    companion object {
        private const val NO_ERROR_CODE = 0x00
    }

}
