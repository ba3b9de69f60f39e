package app.callbacks4

/**
 * An error that knows whether the failed work may be tried again.
 */
interface ErrorInfo {
    fun isRetryable(): Boolean
}
