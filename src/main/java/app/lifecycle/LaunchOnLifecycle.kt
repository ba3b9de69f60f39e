package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.lifecycle.util.launchWhenStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Runs [block] once [owner] is at least in [state], without waiting for it; see
 * [launchWhenStateAtLeast].
 */
fun launchOnLifecycle(owner: LifecycleOwner, state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit): Job =
    owner.launchWhenStateAtLeast(state, block = block)
