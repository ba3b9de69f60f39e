/*
 * Thrown by Pipeline when a referenced phase was never registered.
 */
package app.pipeline

class PipelineException(message: String) : Throwable(message)
