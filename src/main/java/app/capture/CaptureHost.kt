package app.capture

import android.content.Context

/**
 * The application context the audio fingerprint runtime captures and stores with. Two hosts are
 * equal when they wrap the same application context, so a runtime can tell whether a caller is
 * the one it was created for.
 */
class CaptureHost(context: Context) {

    val context: Context = context.applicationContext ?: context

    override fun equals(other: Any?): Boolean = other is CaptureHost && other.context === context

    override fun hashCode(): Int = System.identityHashCode(context)
}
