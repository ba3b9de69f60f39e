/*
 * Writes log lines to Android's logcat. The level picks the Log method, and each message is
 * prefixed with the tag, the level and the current thread. A throwable, when given, is appended as
 * its full stack trace.
 */
package app.logging

import android.annotation.SuppressLint

class LogcatStrategy : LogStrategy {

    companion object {

        /**
         * The result has the form "[tag]: level: [thread] message", with ", caused by: " and the
         * stack trace appended only when th is non-null.
         */
        fun formatMessage(tag: String, level: LogLevel, message: String, th: Throwable?): String {
            val thread = Thread.currentThread()
            val formatted = th?.let {
                ", caused by: " + it.stackTraceToString()
            } ?: ""
            return "[$tag]: $level: [$thread] $message$formatted"
        }
    }

    @SuppressLint("LogConditional")
    override fun log(tag: String, level: LogLevel, message: String, throwable: Throwable?) {
        when (level) {
            LogLevel.Error -> android.util.Log.e(
                tag,
                formatMessage(tag, level, message, throwable)
            )

            LogLevel.Warn -> android.util.Log.w(
                tag,
                formatMessage(tag, level, message, throwable)
            )

            LogLevel.Info -> android.util.Log.i(
                tag,
                formatMessage(tag, level, message, throwable)
            )

            LogLevel.Debug -> android.util.Log.d(
                tag,
                formatMessage(tag, level, message, throwable)
            )

            // Trace has no logcat priority of its own, so it is logged as verbose.
            LogLevel.Trace -> android.util.Log.v(
                tag,
                formatMessage(tag, level, message, throwable)
            )
        }
    }
}
