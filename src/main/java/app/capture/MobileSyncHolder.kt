package app.capture

import app.audio.MobileSyncRuntime

/**
 * Holds the one audio fingerprint runtime of the process, created on first use.
 */
object MobileSyncHolder {
    @JvmStatic
    @Volatile
    var instance: MobileSyncRuntime? = null
}
