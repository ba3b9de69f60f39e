/*
 * Receives a lifecycle event together with the DelegateFragment passed as from.
 */
package app.prompt

import androidx.lifecycle.Lifecycle

interface LifecycleEventListener {
    fun onStateChanged(from: DelegateFragment<*>, event: Lifecycle.Event)
}
