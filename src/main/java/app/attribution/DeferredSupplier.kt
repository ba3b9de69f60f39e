package app.attribution

import app.core2.Result
import com.google.firebase.messaging.RemoteMessage

/**
 * A log text built only when the logger lets it through; [kind] picks the text, and the payload
 * must have the type that kind casts to.
 */
class DeferredSupplier(private val kind: Int, private val payload: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> "Message received from: ${(payload as RemoteMessage).from}"
        else -> "Authentication ping failed: ${payload as Result<*>}"
    }
}
