package app.lifecycle.util

import androidx.activity.ComponentActivity
import app.resource.LifecycleToken
import lanvibex.cache.Removable

/**
 * Runs one [Action] at a time and holds the blocks registered by [schedule] until no action is
 * current, no queued action blocks and no owner is active.
 */
class ActionQueue<Action : PendingAction> : PendingActionRegistry(), ActionScheduler<Action> {
    /**
     * The action currently being run.
     */
    internal var current: Action? = null

    /**
     * Queue of [Action]s waiting to run after the [current] active one.
     */
    private val actions = ArrayDeque<Action>()

    /**
     * Blocks registered by [schedule], keyed by their [LifecycleToken], waiting to be run.
     */
    internal val pending2 = mutableMapOf<LifecycleToken, Function0<*>>()

    /**
     * Only queued actions are checked; current is not, so flushPending tests it separately.
     */
    override fun isIdle() = actions.none { it.isDone() }

    /**
     * Schedules [action] to run once the queue is idle and no owner is active.
     *
     * @return The [LifecycleToken] under which [action] is held.
     */
    override fun schedule(owner: ComponentActivity, action: Function0<*>): LifecycleToken {
        val token = LifecycleToken(owner, ::onPendingCleared)
        pending2[token] = action

        // Remove any pending data that isn't ready.
        // Iterating over the keySet directly results in concurrent modification exceptions.
        for (readableData in pending2.keys.toList()) {
            if (!readableData.isReady) {
                pending2.remove(readableData)
            }
        }

        // If no queued action blocks and no owner is active, run the pending blocks now.
        // Otherwise, they wait until the queue is flushed later.
        if (isIdle() && !hasActiveOwners) {
            flushPending()
        }

        return token
    }

    /**
     * Queues [action], first when [addToFront], and starts it if nothing else runs.
     *
     * @return null when an equal action is already queued or running; otherwise a handle that
     *     takes the action off the queue again
     */
    fun enqueue(action: Action, addToFront: Boolean): Removable? {
        if (action == current || actions.contains(action)) return null
        if (addToFront) actions.addFirst(action) else actions.addLast(action)
        dispatchNext()
        return Removable { actions.remove(action) }
    }

    /**
     * After the base class runs its pending work, try to start the next queued action.
     */
    override fun runPending() {
        super.runPending()
        dispatchNext()
    }

    /**
     * Takes queued actions until one can be claimed, makes it the [current] one and flushes
     * the pending blocks.
     *
     * This function is a no-op if there is already an action in progress.
     */
    internal fun dispatchNext() {
        if (current != null) {
            return
        }

        if (!hasActiveOwners) {
            var announcementAction: Action?
            do {
                announcementAction = actions.removeFirstOrNull()
            } while (announcementAction != null &&
                !announcementAction.tryClaim(finisher(announcementAction))
            )

            current = announcementAction
            // Runs even when no action was claimed, so pending blocks still flush on an empty
            // queue.
            flushPending()
        }
    }

    /**
     * The completion handed to a claimed action: it clears [current] only if it still holds that
     * action, so a newer current action is not dropped, and then moves on.
     */
    private fun finisher(action: Action): () -> Any = {
        if (current == action) current = null
        dispatchNext()
    }

    /**
     * A scheduled block's owner changed: a destroyed owner's block is dropped, and the pending
     * work is run again.
     */
    private fun onPendingCleared(token: LifecycleToken, event: LifecycleToken.LifecycleEvent) {
        if (event == LifecycleToken.LifecycleEvent.Destroyed) {
            pending2.remove(token)
        }
        runPending()
    }

    /**
     * Runs and removes all [pending2] blocks if there is no [current] action, the queue is idle
     * and no owner is active.
     */
    private fun flushPending() {
        if (current != null) return
        if (!isIdle()) return
        if (hasActiveOwners) return

        // Iterates a snapshot so blocks that call schedule while running don't change the map
        // mid-loop; each entry is removed before its block runs.
        pending2.toList().forEach { up ->
            val (token, action) = up

            pending2.remove(token)
            (action).invoke()
        }
    }

    /** The actions waiting behind [current]; removing one takes it off the queue. */
    internal val queued: MutableCollection<Action>
        get() = actions

    /** Starts the next queued action when none is running and no owner is active. */
    internal fun refresh() = dispatchNext()
}
