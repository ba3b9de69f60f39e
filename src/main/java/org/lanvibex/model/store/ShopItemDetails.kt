package org.lanvibex.model.store

import format.safeListOf
import kotlinx.serialization.Serializable
import lock.ConditionableLock
import lock.Lock
import lock.LockContainer
import lock.streamPaths
import org.lanvibex.model.support.SafeList

/**
 * Java callers may omit both lists; they default to empty.
 */
@Serializable
data class ShopItemDetails @JvmOverloads constructor(
    val locked: Boolean,
    override val locks:  SafeList<Lock<*>> = safeListOf(),
    override val unlockables: SafeList<ConditionableLock> =  safeListOf()
): LockContainer {
    /**
     * Computed on every read, not stored.
     */
    val unlockableLocks: List<Lock<*>> get() = streamPaths()
}
