/*
 * Serializable lock data for a shop item: a locked flag, its own locks, and the conditionable
 * entries it can unlock.
 */
package org.lanvibex.model.store

import format.safeListOf
import app.api2.DataModel
import kotlinx.serialization.Serializable
import org.lanvibex.model.common.ConditionableLock
import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.LockContainer
import org.lanvibex.model.common.streamPaths
import org.lanvibex.model.support.SafeList

@Serializable
data class ShopItemDetails @JvmOverloads constructor(
    val locked: Boolean,
    override val locks:  SafeList<Lock<*>> = safeListOf(),
    override val unlockables: SafeList<ConditionableLock> =  safeListOf()
): LockContainer, DataModel {
    /**
     * Recomputed by streamPaths on every read rather than stored, so it is never serialized.
     */
    val unlockableLocks: List<Lock<*>> get() = streamPaths()
}
