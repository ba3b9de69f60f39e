package app.lifecycle.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.resource.LifecycleToken

/**
 * Registry for actions tied to lifecycle owners.
 *
 * Owners registered with [scheduleForOwner] hold back the actions registered with
 * [performForOwner]: those run only while none of the scheduled owners is active.
 */
open class PendingActionRegistry : OwnerBoundActions {

    val pending = mutableSetOf<LifecycleToken>()
    val performers = mutableMapOf<LifecycleToken, () -> Any?>()

    /**
     * Registers [owner] in the pending set and drops tokens that are no longer ready.
     *
     * @param owner The lifecycle owner to associate with, usually an activity.
     * @return A [LifecycleToken] representing the association with the owner.
     */
    override fun scheduleForOwner(owner: FragmentActivity): LifecycleToken {
        // The new token is added before pruning, so it is removed again at once if it is not
        // ready.
        return LifecycleToken(owner, action = { _, _ -> runPending() })
            .also { pending.add(it) }
            .also { pending.filterNot(LifecycleToken::isReady).let(pending::removeAll) }
    }

    /**
     * Registers [perform] for the owner, drops actions whose tokens are no longer ready
     * and then runs the registered actions if possible.
     *
     * @param owner The lifecycle owner to associate with, usually an activity.
     * @param perform The action to associate with the owner.
     * @return A [LifecycleToken] representing the association of the action with the owner.
     */
    override fun performForOwner(owner: LifecycleOwner, perform: () -> Any?): LifecycleToken {
        // The action is stored before the prune, so an action whose token is not ready is dropped
        // without running. Otherwise it may run right away if no scheduled owner is active.
        return LifecycleToken(owner) { _, _ -> runPending() }
            .also { performers[it] = perform }
            .also { performers.filterNot { (it.key).isReady }.let { performers.keys.removeAll(it.keys) } }
            .also { runPending() }
    }

    /**
     * Checks if there are any active owners in the pending set.
     * This is used to determine if we should run the pending actions.
     */
    val hasActiveOwners get() = pending.any(LifecycleToken::isActive)

    /**
     * If no pending owner is active, removes every registered action and runs
     * those whose owner is still active.
     */
    open fun runPending() {
        // While any scheduled owner is active, nothing runs and nothing is removed; the actions
        // wait for a later call.
        if (!hasActiveOwners) {
            // Iterates over a copy because entries are removed in the loop and an action may call
            // back into this registry.
            for ((owner, action) in performers.toList()) {
                // Removed before invoking, so a re-entrant runPending cannot run the same action
                // twice.
                performers.remove(owner)
                // Actions whose owner is no longer active are discarded without running.
                if (owner.isActive) {
                    action.invoke()
                }
            }
        }
    }
}
