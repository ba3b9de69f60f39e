/*
 * Defines the sink interface that Logger2 passes each accepted log line to.
 */
package app.logging

interface LogStrategy {
    fun log(tag: String, level: LogLevel, message: String, th: Throwable?)
}
