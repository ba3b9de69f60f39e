/*
 * Appends formatted log lines to files in the given directory, each written by a coroutine
 * launched in a scope bound to one dedicated thread. Each line carries the caller's time and
 * thread name; rotateIfNeeded opens a fresh file once 1,000,000 characters would be exceeded,
 * shifting older files to numbered suffixes. The open writer and running size live in a
 * LogFileState read through readThreadLocal(LoggerRegistry.cache) under this instance's sessionId.
 * writer holds the latest launched job, and flushSignal is set after every write attempt, whether
 * it succeeded or failed.
 */
package app.logging

import app.core2.CoroutineLauncher
import app.core2.SuspendingCondition
import app.core2.readThreadLocal
import app.io.FileByteWriter
import app.io.FileUtils
import app.io.join
import app.io.writeBytes
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.newSingleThreadContext
import lanvibex.cache.Clock
import org.lanvibex.common.UUID
import trace.TraceFactory

class RotatingFileLogger(private val directory: String) : LogStrategy {
    /**
     * Open writer plus the characters written to it since it was opened.
     */
    private class LogFileState {
        var currentFile: FileByteWriter? = null
        var currentSize = 0L
    }

    /**
     * Set after each write attempt, so waiters are released even when that write fails.
     */
    private val flushSignal = SuspendingCondition<Unit>()
    private val sessionId = UUID()
    private val logFilePath = join(directory, "jagger.log")

    // single background thread named "logging" for all file writes
    private val scope = CoroutineScope(
        SupervisorJob() + newSingleThreadContext("logging")
    )
    private val writer = TraceFactory.of<Job?>(null)

    override fun log(name: String, level: LogLevel, message: String, error: Throwable?) {
        // Thread name and time are read on the calling thread before launching, so the line
        // reflects the caller and not the logging thread.
        val threadName = Thread.currentThread().name
        val clock = System.currentTimeMillis()
        val job = CoroutineLauncher.launchSafely(scope) {
            try {
                val dateStr = Clock.timestampFormatter.get()?.format(Date(clock))
                    ?: throw IllegalStateException("Expected initial value to be set")
                val line = "$dateStr [$threadName] [$name] ${level.name.uppercase(Locale.ROOT)}: $message" +
                        (if (error == null) "" else ", caused by: ${error.stackTraceToString()}") + "\n"

                // The character count of line is what rotateIfNeeded adds to the tracked size.
                val file = rotateIfNeeded(line.length)
                file.writeBytes(line.encodeToByteArray())
                file.flush()
            } finally {
                // Runs even if formatting or writing throws.
                writer.setValue(null)
                flushSignal.setValue(Unit)
            }
        }
        writer.setValue(job)
    }

    private fun rotateIfNeeded(size: Int): FileByteWriter {
        val currentFile = getState().currentFile
        // Rotation happens on the first write (no open file) or when this line would pass
        // 1,000,000; e.g. at 999,950 a 60-character line rotates and the new file starts at 60.
        if (currentFile == null || getState().currentSize + size > 1_000_000) {
            try {
                // Close errors are ignored so rotation can go on.
                currentFile?.close()
            } catch (e: Throwable) {
            }
            FileUtils.createDirectories(directory)
            try {
                // shift every file one index up; the one at index 100 is dropped
                for (fileIdx in 100 downTo 0) {
                    // Index 0 is the live file; going from 100 downward means each rename target
                    // has already moved, e.g. jagger.log.1 becomes jagger.log.2 before jagger.log
                    // becomes jagger.log.1.
                    val rotatedFilePath = if (fileIdx == 0) logFilePath else "$logFilePath.$fileIdx"

                    if (FileUtils.exists2(rotatedFilePath)) {
                        if (fileIdx == 100) {
                            FileUtils.deleteFile(rotatedFilePath)
                        } else {
                            val nextPath = if (fileIdx + 1 == 0) logFilePath else "$logFilePath.${fileIdx + 1}"
                            FileUtils.rename(rotatedFilePath, nextPath)
                        }
                    }
                }
            } catch (e: Throwable) {
                // The failure is only reported; a new writer is still opened at logFilePath below.
                LoggerHolder.errorLogger.stream.println("Rotation of log files failed with exception: $e")
            }

            getState().currentFile = FileByteWriter(logFilePath)
            // The new file's size starts at the line about to be written to it.
            getState().currentSize = size.toLong()
        } else {
            getState().currentSize += size
        }

        return getState().currentFile!!
    }

    private fun getState(): LogFileState {
        // Creates the state on first use for this sessionId and reuses it afterwards.
        return readThreadLocal(LoggerRegistry.cache).getOrPut(sessionId) { LogFileState() } as LogFileState
    }
}
