package app.location

import android.content.Context
import au.com.melmeren.point.net.engine.ErrorReporter

/**
 * Handler called when there is an uncaught crash. It first reports the crash through ErrorReporter
 * when the stack trace involves Bluedot SDK code. Then it passes the exception on to the previous
 * default crash handler.
 */

internal class CrashReportingHandler(
    private val context: Context,
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    /**
     * Reporting happens before delegation, since the default handler usually ends the process.
     * With no default handler, the crash is only reported.
     */
    override fun uncaughtException(thread: Thread, e: Throwable) {
        //Out-of-memory errors are not reported.
        if (e !is OutOfMemoryError && ErrorReporter.hasBluedotStackTrace(e)) {
            ErrorReporter.reportError(context, e)
        }
        //we want to continue with the default crash handler
        defaultHandler?.uncaughtException(thread, e)
    }
}
