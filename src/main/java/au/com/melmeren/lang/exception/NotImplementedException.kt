package au.com.melmeren.lang.exception

/**
 * Thrown by an operation that has no implementation.
 */
class NotImplementedException(message: String? = "Not implemented") : RuntimeException(message)
