/*
 * Lifecycle observer that reacts only to destruction by running its two callbacks in order, first
 * then second. All other lifecycle events do nothing.
 */
package app.attribution

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class OwnerDestroyObserver(

    private val firstOnDestroy: () -> Unit,

    private val secondOnDestroy: () -> Unit
) : DefaultLifecycleObserver {
    /**
     * The order matters to OptionsDialogLauncher, where the dismiss callback must run before
     * completion.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        firstOnDestroy()
        secondOnDestroy()
    }

    override fun onCreate(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) = Unit

    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onResume(owner: LifecycleOwner) = Unit

    override fun onPause(owner: LifecycleOwner) = Unit
}
