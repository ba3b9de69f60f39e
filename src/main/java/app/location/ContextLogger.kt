package app.location

import android.content.Context
import com.taldatix.mobilesync.MobileSyncException

/**
 * What _builderData holds depends on the constructor: a Context for the SDK log (onEvent), or the
 * ThreadLocal that setError writes to. Each method casts it to the type it needs, so calling a
 * method that does not match the stored data throws ClassCastException.
 */
class ContextLogger(
    val kind: Int,
    val _builderData: Any?
): EventCallback {

    constructor(context: Context) : this(0, context)

    constructor(kind: Int) : this(kind, ThreadLocal<MobileSyncException>())

    /** The same object as _builderData: the ThreadLocal setError writes to, for Java callers. */
    @JvmField
    val lastError: Any? = _builderData


    override fun onEvent(message: String, sendImmediately: Boolean, updateCache: Boolean) {
        SdkLogger.writeLog(_builderData as Context, message, updateCache)
    }

    fun setError(t: MobileSyncException) {
        (_builderData as ThreadLocal<MobileSyncException>).set(t)
    }
}
