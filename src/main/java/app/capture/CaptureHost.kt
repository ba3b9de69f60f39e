package app.capture

import android.content.Context
import android.content.SharedPreferences

/**
 * The application context the audio fingerprint runtime captures and stores with. Two hosts are
 * equal when they wrap the same application context, so a runtime can tell whether a caller is
 * the one it was created for.
 */
class CaptureHost(context: Context) {

    val context: Context = context.applicationContext ?: context

    /** The private preferences the runtime keeps its stored values in. */
    fun getPreferences(): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun equals(other: Any?): Boolean = other is CaptureHost && other.context === context

    override fun hashCode(): Int = System.identityHashCode(context)

    companion object {
        const val PREFERENCES_NAME = "mobilesync_store"
    }
}
