package app.lifecycle.util

import app.logging.ConnectivityModel
import app.resource.LifecycleToken
import g.e_2
import kotlin.jvm.functions.Function0

/**
 * Runs one [Action] at a time and holds the blocks registered by [schedule] until no action is
 * current, no queued action blocks and no owner is active.
 */
class ActionQueue<Action : PendingAction> : PendingActionRegistry(), ActionScheduler<Action> {
    /**
     * The action currently being run.
     */
    private var current: Action? = null

    /**
     * Queue of [Action]s waiting to run after the [current] active one.
     */
    private val actions = ArrayDeque<Action>()

    /**
     * Blocks registered by [schedule], keyed by their [LifecycleToken], waiting to be run.
     */
    private val pending2 = mutableMapOf<LifecycleToken, Function0<*>>()

    /**
     * Only queued actions are checked; current is not, so flushPending tests it separately.
     */
    override fun isIdle() = actions.none { it.isDone() }

    /**
     * Schedules [action] to run once the queue is idle and no owner is active.
     *
     * @return The [LifecycleToken] under which [action] is held.
     */
    override fun schedule(owner: e_2, action: Function0<*>): LifecycleToken {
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
    private fun dispatchNext() {
        if (current != null) {
            return
        }

        if (!hasActiveOwners) {
            var announcementAction: Action?
            do {
                announcementAction = actions.removeFirstOrNull()
            } while (announcementAction != null &&
                !announcementAction.tryClaim(ConnectivityModel.PlatformTask(announcementAction, 2, this))
            )

            current = announcementAction
            // Runs even when no action was claimed, so pending blocks still flush on an empty
            // queue.
            flushPending()
        }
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
}
