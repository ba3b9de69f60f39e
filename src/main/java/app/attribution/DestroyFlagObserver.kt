/*
 * Marks the shared PendingMessage as no longer alive once the observed lifecycle owner is
 * destroyed; every other lifecycle callback does nothing.
 */
package app.attribution

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Clears the holder's active flag when the owner is destroyed.
 */
class DestroyFlagObserver(private val flagHolder: PendingMessage) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Nothing in this observer sets the flag back to true.
        flagHolder.isAlive = false
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }
}
