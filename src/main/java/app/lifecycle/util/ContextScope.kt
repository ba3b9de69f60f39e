package app.lifecycle.util

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** A coroutine scope over [context] that cancels the context when closed. */
class ContextScope(val context: CoroutineContext) : CoroutineScope, Closeable {
    override val coroutineContext: CoroutineContext
        get() = this.context

    override fun close() {
        // Cancels the context's Job and its children; if the context holds no Job, closing does
        // nothing.
        this.context.cancel(null)
    }
}
