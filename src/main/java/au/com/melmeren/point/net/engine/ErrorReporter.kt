/*
 * Turns a throwable into stack-trace text, logs it, and, when a context and a stored endpoint
 * exist, queues a WorkManager job to upload it. hasBluedotStackTrace decides whether a throwable
 * involves this package by walking its cause chain.
 */
package au.com.melmeren.point.net.engine

import app.location.SdkLogger
import app.error.createDefaultConstraints
import android.content.Context
import android.util.Log
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.io.PrintWriter
import java.io.StringWriter

object ErrorReporter {
    fun reportError(context: Context?, exception: Throwable) {
        try {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            // printStackTrace writes the full trace, including any "Caused by" sections, into the
            // StringWriter.
            exception.printStackTrace(printWriter)
            val stackTrace = stringWriter.toString()

            Log.e("au.com.melmeren", stackTrace)

            // Without a context, the trace goes only to logcat.
            context?.let { c ->
                SdkLogger.writeLog(c, stackTrace, true)


                val preferences = BluedotPreferences.getInstance(c).prefs
                val pointUrl = preferences.getString("BDUrl", null)
                // The endpoint comes from BluedotPreferences.onSuccess; while it is unset, the
                // trace is logged but not uploaded.
                if (pointUrl != null) {

                    val errorData = workDataOf(
                            "stacktrace" to stackTrace,
                            "endpoint" to pointUrl)

                    val constraints = createDefaultConstraints()


                    // DataLogWorker receives the input keys "stacktrace" and "endpoint", and
                    // WorkManager runs it once the default constraints are met.
                    val logWorkRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<DataLogWorker>()
                            .setConstraints(constraints).setInputData(errorData)
                            .build()
                    WorkManager.getInstance(c).enqueue(logWorkRequest)

                }
            }
        } catch (t: Throwable) {
            // Any failure while reporting is swallowed and only its message logged, so reportError
            // never throws back to its caller.
            Log.e("au.com.melmeren", t.message ?: "Unknown error")
        }
    }

    /**
     * Checks the cause chain first, depth first, then this throwable's own frames, returning true
     * on any frame whose class name contains "au.com.melmeren" (case-sensitive). For example, a
     * library exception whose cause was thrown in au.com.melmeren.x returns true.
     */
    fun hasBluedotStackTrace(e: Throwable): Boolean {

        val dispatchingCause = e.cause
        if (dispatchingCause != null && hasBluedotStackTrace(dispatchingCause)) {
            return true
        }

        e.stackTrace.forEach { o ->
            if (o.className.contains("au.com.melmeren", false)) {
                return true
            }
        }
        return false
    }
}
