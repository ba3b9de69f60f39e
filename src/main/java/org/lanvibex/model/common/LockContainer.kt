package org.lanvibex.model.common

/**
 * Details of a lockable item: the locks on the item itself and the things the item unlocks.
 */
interface LockContainer {

    val locks: List<Lock<*>>

    /**
     * What completing or buying the item unlocks (rewards, other tasks or items).
     */
    val unlockables: List<ConditionableLock>
}

/**
 * The locks of everything this container unlocks, in the order of [LockContainer.unlockables],
 * each lock once.
 */
fun LockContainer.streamPaths(): List<Lock<*>> =
    unlockables.flatMap { it.locks }.distinct()
