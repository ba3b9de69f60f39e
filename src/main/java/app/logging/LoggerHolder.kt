/*
 * Holds a shared default sink writing to standard error, used to report logging failures.
 */
package app.logging

internal interface LoggerHolder {

    companion object Defaults {
        val errorLogger = PrintStreamSink(System.err)
    }
}
