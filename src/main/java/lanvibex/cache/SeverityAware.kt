package lanvibex.cache

/**
 * An error that knows how serious it is.
 */
interface SeverityAware {
    fun getSeverity(): ErrorLevel
}

/**
 * The severity this throwable declares itself, or null when it is not [SeverityAware].
 */
val Throwable.severity: ErrorLevel?
    get() = (this as? SeverityAware)?.getSeverity()
