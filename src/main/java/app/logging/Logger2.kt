package app.logging

import java.util.Collections

open class Logger2(val tag: String) {

    companion object {
        /**
         * Shared by every logger and starts with logcat output only. Any strategy added here
         * receives every message that passes the level check, from all tags.
         */
        val STRATEGIES: MutableList<LogStrategy> =
            Collections.synchronizedList(mutableListOf<LogStrategy>(LogcatStrategy()))
        /**
         * Global threshold: a message is emitted when minLevel <= its level under LogLevel's
         * ordering.
         */
        var minLevel: LogLevel = LogLevel.Warn

        /** The app's shared logger, for code that has no tag of its own. */
        val shared: Logger2 by lazy { Logger2("MeasurementApp") }
    }

    fun error(message: () -> String) {
        val level = LogLevel.Error
        // The message lambda runs only after this check passes, so a filtered message never builds
        // its string.
        if (LoggerRegistry.levelOf(this) <= level) {
            // An Exception thrown while building the text is caught and its description is logged
            // instead; other Throwables still propagate to the caller.
            val text = try {
                message()
            } catch (e: Exception) {
                "Failed constructing log message: $e"
            }
            // Strategies run in list order, synchronously on the caller's thread.
            for (strategy in STRATEGIES) {
                strategy.log(tag, level, text, null)
            }
        }
    }

    fun warn(message: () -> String) {
        val level = LogLevel.Warn
        if (LoggerRegistry.levelOf(this) <= level) {
            val text = try {
                message()
            } catch (e: Exception) {
                "Failed constructing log message: $e"
            }
            for (strategy in STRATEGIES) {
                strategy.log(tag, level, text, null)
            }
        }
    }

    fun info(message: () -> String) {
        val level = LogLevel.Info
        if (LoggerRegistry.levelOf(this) <= level) {
            val text = try {
                message()
            } catch (e: Exception) {
                "Failed constructing log message: $e"
            }
            for (strategy in STRATEGIES) {
                strategy.log(tag, level, text, null)
            }
        }
    }

    fun debug(message: () -> String) {
        val level = LogLevel.Debug
        if (LoggerRegistry.levelOf(this) <= level) {
            val text = try {
                message()
            } catch (e: Exception) {
                "Failed constructing log message: $e"
            }
            for (strategy in STRATEGIES) {
                strategy.log(tag, level, text, null)
            }
        }
    }

    fun trace(message: () -> String) {
        val level = LogLevel.Trace
        if (LoggerRegistry.levelOf(this) <= level) {
            val text = try {
                message()
            } catch (e: Exception) {
                "Failed constructing log message: $e"
            }
            for (strategy in STRATEGIES) {
                strategy.log(tag, level, text, null)
            }
        }
    }

    /**
     * The only method that forwards a throwable; the others always pass null.
     */
    fun errorWithCause(th: Throwable, message: () -> String) {
        val level = LogLevel.Error
        if (LoggerRegistry.levelOf(this) <= level) {
            val text = try {
                message()
            } catch (e: Exception) {
                "Failed constructing log message: $e"
            }
            for (strategy in STRATEGIES) {
                strategy.log(tag, level, text, th)
            }
        }
    }

    /** Same as [debug], for a message built as any value (a log message object). */
    @JvmName("debugAny")
    fun debug(message: () -> Any?) = debug { message().toString() }

    /** Same as [debug]: the kit's plugins log their events under these names. */
    fun log(message: () -> Any?) = debug(message)

    /** Same as [debug]. */
    fun emit(message: () -> Any?) = debug(message)

    /** Same as [debug]. */
    fun post(message: () -> Any?) = debug(message)

    /** Same as [debug]. */
    fun send(message: () -> Any?) = debug(message)

    /** Same as [warn], for a message built as any value. */
    fun w(message: () -> Any?) = warn { message().toString() }

    /** Same as [error], for a message built as any value. */
    fun emitFailure(message: () -> Any?) = error { message().toString() }

    /** Same as [error], for a message built as any value. */
    fun sendError(message: () -> Any?) = error { message().toString() }

    /** Logs [message] of [tag] at debug level, filed under [category]. */
    fun logWithCategory(category: StreamLogger.LogCategory, tag: String, message: String) =
        debug { "[$category] $tag: $message" }
}
