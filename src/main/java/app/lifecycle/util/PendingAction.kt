package app.lifecycle.util

/**
 * Action that is queued by [ActionQueue].
 *
 * The queue calls [tryClaim] when it takes the action off the queue and moves on to the next
 * action if the claim fails.
 */
interface PendingAction {
    /** While any queued action returns true, [ActionQueue.isIdle] is false. */
    fun isDone(): Boolean

    /**
     * Attempts to claim the action. [completion] is to be run once the claimed action has
     * finished, so the queue can move on.
     *
     * @return true if the action was claimed and becomes the queue's current action. If false, the
     *     queue tries the next action.
     */
    fun tryClaim(completion: () -> Any): Boolean
}
