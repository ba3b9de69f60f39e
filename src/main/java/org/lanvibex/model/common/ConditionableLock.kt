package org.lanvibex.model.common

/**
 * Something that can be locked behind [locks]: a task, a level, a shop item, a reward. It is locked
 * while any of its locks is pending.
 */
interface ConditionableLock {

    val locks: List<Lock<*>>

    val isLocked: Boolean
        get() = locks.isNotEmpty()
}
