/*
 * Watches an activity's lifecycle for one DialogPresenterAction. On destroy it clears that
 * action's active flag so no dialog is shown afterwards. Every other lifecycle event is ignored.
 */
package app.attribution

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class DialogLifecycleObserver(
    val presenter: DialogPresenterAction,
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        presenter.active = false
    }

    override fun onCreate(owner: LifecycleOwner) = Unit
    override fun onStart(owner: LifecycleOwner) = Unit
    override fun onResume(owner: LifecycleOwner) = Unit
    override fun onPause(owner: LifecycleOwner) = Unit
    override fun onStop(owner: LifecycleOwner) = Unit
}
