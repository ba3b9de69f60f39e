package app.resource

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import lanvibex.cache.Removable
import java.lang.ref.WeakReference

/**
 * Ties something to the lifecycle of [owner]: the token is active while the owner is started,
 * ready until the owner is destroyed or the token removed, and tells [action] of each change.
 */
class LifecycleToken(
    owner: LifecycleOwner,
    private val action: (LifecycleToken, LifecycleEvent) -> Unit,
) : Removable {

    /** Whether the owner is started. */
    enum class State {
        Activated,
        Deactivated,
    }

    /** What [action] is told. */
    enum class LifecycleEvent {
        Activated,
        Deactivated,
        Destroyed,
    }

    private var ownerRef: WeakReference<LifecycleOwner>? = WeakReference(owner)

    /** Only start, stop and destroy affect the token; ON_DESTROY removes it. */
    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> onStateChanged(this, State.Activated)
            Lifecycle.Event.ON_STOP -> onStateChanged(this, State.Deactivated)
            Lifecycle.Event.ON_DESTROY -> remove()
            else -> {}
        }
    }

    /** True while the owner is at least started. */
    var isActive: Boolean = owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        private set

    /** False once the owner is destroyed or the token removed. */
    val isReady: Boolean
        get() = ownerRef?.get() != null

    init {
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            ownerRef = null
        } else {
            owner.lifecycle.addObserver(observer)
        }
    }

    /** The owner was started or stopped. */
    fun onStateChanged(source: LifecycleToken, state: State) {
        val active = state == State.Activated
        if (!isReady || active == isActive) return
        isActive = active
        action(source, if (active) LifecycleEvent.Activated else LifecycleEvent.Deactivated)
    }

    /** Detaches from the owner; [action] is told Destroyed once. */
    override fun remove() {
        val owner = ownerRef?.get() ?: return
        ownerRef = null
        isActive = false
        owner.lifecycle.removeObserver(observer)
        action(this, LifecycleEvent.Destroyed)
    }
}
