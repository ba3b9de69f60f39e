package app.lifecycle.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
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
    fun scheduleForOwner(owner: FragmentActivity): LifecycleToken

    /**
     * Registers an action tied to a LifecycleOwner.
     *
     * @param owner The LifecycleOwner to associate the action with
     * @param perform The action to be executed for the owner
     * @return A LifecycleToken that tracks the lifecycle association state
     */
    fun performForOwner(owner: LifecycleOwner, perform: () -> Any?): LifecycleToken

    /**
     * Same as [scheduleForOwner]: what is scheduled for [owner] waits until the token is removed.
     */
    fun block(owner: FragmentActivity): LifecycleToken = scheduleForOwner(owner)
}
