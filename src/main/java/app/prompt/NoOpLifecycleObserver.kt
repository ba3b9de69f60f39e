package app.prompt

import androidx.lifecycle.Lifecycle

/**
 * A lifecycle event listener that does nothing.
 */
class NoOpLifecycleObserver : LifecycleEventListener {
    /**
     * Deliberately empty, for delegate fragments that need no lifecycle handling.
     */
    override fun onStateChanged(
        from: DelegateFragment<*>,
        event: Lifecycle.Event,
    ) {
        // This is a listener with no effect.
    }
}
