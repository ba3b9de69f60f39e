package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runs [block] in [owner]'s lifecycle scope once its lifecycle is at least [state]
 * (see app.lifecycle.launchOnLifecycle). [context] is added to the scope's context; with [repeat]
 * the block runs again each time the lifecycle comes back to [state] and is cancelled when it
 * falls below. [defaults] marks the arguments left at their defaults, as bits: 2 for [context]
 * (then none) and 4 for [repeat] (then false).
 */
fun launchOnLifecycle(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    context: CoroutineContext?,
    repeat: Boolean,
    block: suspend CoroutineScope.() -> Unit,
    defaults: Int,
): Job {
    val coroutineContext = if (defaults and 2 != 0) EmptyCoroutineContext else context ?: EmptyCoroutineContext
    val repeating = if (defaults and 4 != 0) false else repeat
    return if (repeating) {
        owner.lifecycleScope.launch(coroutineContext) { owner.repeatOnLifecycle(state, block) }
    } else if (coroutineContext == EmptyCoroutineContext) {
        app.lifecycle.launchOnLifecycle(owner, state, block)
    } else {
        owner.lifecycleScope.launch(coroutineContext) {
            val inner = app.lifecycle.launchOnLifecycle(owner, state) { withContext(coroutineContext.minusKey(Job)) { block() } }
            try { inner.join() } finally { inner.cancel() }
        }
    }
}
