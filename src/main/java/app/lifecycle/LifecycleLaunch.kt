package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Starts work that needs its screen in a given lifecycle state. */
object LifecycleLaunch {
    /** Runs [block] once [owner] is at least in [state] (see [launchOnLifecycle]). */
    fun launchWhenAtLeast(
        owner: LifecycleOwner,
        state: Lifecycle.State,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = launchOnLifecycle(owner, state, block)
}
