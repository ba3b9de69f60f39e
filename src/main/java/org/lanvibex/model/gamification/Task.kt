/*
 * Abstract serializable base for a gamified task; subclasses supply identity, name, priority, type
 * and completion state. The optional details drive both the lock list and the rewards. Rewards are
 * mapped by key once, then looked up either by a single key or by a set of keys plus an item.
 * Tasks sort by priority, then name, then identifier.
 */
package org.lanvibex.model.gamification

import app.api2.Coded
import app.api2.HasDetails
import app.api2.IdentifiedBase
import app.api2.Localizer
import org.lanvibex.model.common.ConditionableLock
import org.lanvibex.model.common.Hideable
import org.lanvibex.model.common.Lock
import org.lanvibex.model.common.RewardMapper
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey
import app.gamification.reward.KeyedItem
import app.gamification.reward.TaskType
import app.gamification.reward.getRewardFor
import app.gamification.reward.toRewards

@Serializable
abstract class Task : IdentifiedBase<LiteralKey>(), HasDetails<TaskDetails>, ConditionableLock, Hideable, Comparable<Task> {
    abstract override val details: TaskDetails?
    abstract override val identifier: LiteralKey
    abstract val name: String
    abstract fun title(stringRepository: Localizer): String
    abstract val priority: Int
    abstract val taskType: TaskType
    abstract val isCompletable: Boolean
    abstract val isCompleted: Boolean

    // Rewards from the details, mapped by their key; empty when there are no details
    val groupedRewards: Map<Coded, Reward<*, *>> by lazy {
        // Lazy, so the map is built from the details present on first access and is not rebuilt
        // afterwards.
        RewardMapper.toMap(details?.toRewards() ?: listOf())
    }
    open val rating: Double?
        get() = null

    /**
     * Without details, the task has an empty lock list.
     */
    override val locks: List<Lock<*>>
        get() = details?.locks ?: listOf()

    /**
     * Returns null when no reward is stored under the key or the stored value is not a Reward;
     * type arguments are erased at runtime, so K and T are not checked by the cast.
     */
    @Suppress("UNCHECKED_CAST")
    fun <R : Reward<K, T>, K : Coded, T : KeyedItem<K>> groupedReward(key: K): R? =
        groupedRewards[key] as? R

    @Suppress("UNCHECKED_CAST")
    fun <R : Reward<K, T>, K : Coded, T : KeyedItem<K>> groupedReward(keys: Collection<K>, mappedTo: T): R? =
        groupedRewards.getRewardFor(keys, mappedTo)

    override val isHidden: Boolean
        get() = false
    override val isLocked: Boolean
        get() = super.isLocked

    // Orders by priority, then name, then identifier
    override fun compareTo(other: Task): Int {
        // A lower priority value sorts first, for example priority 1 comes before 2 whatever the
        // names are; only equal priorities fall through to name and then identifier.
        var result = priority.compareTo(other.priority)
        if (result == 0) {
            result = name.compareTo(other.name)
        }
        return if (result == 0) identifier.compareTo(other.identifier) else result
    }
}
