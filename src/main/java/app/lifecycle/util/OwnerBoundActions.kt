package app.lifecycle.util

import androidx.lifecycle.B_2
import app.base.Activity2
import app.logging.DeferredActionRunner
import app.resource.LifecycleToken

/**
 * Interface for registering lifecycle owners and actions tied to them.
 */
interface OwnerBoundActions {

    /**
     * Registers [owner] and returns the token that tracks it.
     *
     * @param owner Lifecycle owner to track
     * @return A [LifecycleToken] for tracking association state
     */
    fun scheduleForOwner(owner: Activity2): LifecycleToken

    /**
     * Registers an action tied to a LifecycleOwner.
     *
     * @param owner The LifecycleOwner to associate the action with
     * @param perform The action to be executed for the owner
     * @return A LifecycleToken that tracks the lifecycle association state
     */
    fun performForOwner(owner: B_2, perform: DeferredActionRunner): LifecycleToken
}
