/*
 * A plain Exception subclass whose message and cause may both be null.
 */
package app.resource

class ResourceLoadException(message: String?, cause: Throwable?) : Exception(message, cause)
