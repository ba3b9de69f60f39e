/*
 * Forwards each lifecycle event to a ViewActionHandler, discarding the source owner so the handler
 * sees only the Lifecycle.Event.
 */
package app.resource

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.action.ViewActionHandler

class LifecycleEventAdapter(
    val onEvent: ViewActionHandler,
) : LifecycleEventObserver, LifecycleObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        onEvent(event)
    }
}
