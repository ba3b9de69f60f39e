package app.callbacks4

import lanvibex.cache.ErrorLevel
import lanvibex.cache.classify

/** How serious a failure of the runtime is, for choosing how to log it. */
object ErrorLevelMapper {
    /** The level [error] declares itself, or the level its kind implies (see Throwable.classify). */
    fun classifyError(error: Throwable): ErrorLevel = error.classify()
}
