package app.audio

import app.capture.CaptureHost
import app.location.ContextLogger
import com.taldatix.ext.Beatgrid

/**
 * The audio fingerprint runtime. Creating it loads and initialises the native fingerprint
 * library, which throws when the library is missing; the runtime is then bound to the host it was
 * made for. Errors raised inside native callbacks are kept in logger for the calling thread.
 */
class MobileSyncRuntime(val provider: CaptureHost) {

    @JvmField
    val logger = ContextLogger(1)

    /** The key-value store the native library reads and writes through its store delegates. */
    @JvmField
    val storage = MobileSyncStore(provider)

    @Volatile
    var initialized: Boolean = false
        private set

    init {
        // Touching the class loads the native library and runs its setup once per process.
        Beatgrid.init()
        initialized = true
    }
}
