/*
 * Helpers that pull the reward unlockables out of task details, and find the reward for one
 * rewardable among rewards keyed by code.
 */
package app.gamification.reward

import app.api2.Coded
import org.lanvibex.model.common.RewardMapper
import org.lanvibex.model.gamification.Reward
import org.lanvibex.model.gamification.TaskDetails

/**
 * Collects the unlockables of these task details that are rewards.
 *
 * @return the rewards
 */
fun TaskDetails.toRewards(): ArrayList<Reward<*, *>> {
    val unlockables = this.unlockables
    val rewards = ArrayList<Reward<*, *>>()

    // The order of the unlockables is kept, and any that are not a Reward are skipped.
    unlockables.forEach { u ->
        if (u is Reward<*, *>)
            rewards.add(u)
    }

    return rewards
}

fun <R : Reward<K, T>, K : Coded, T : KeyedItem<K>> Map<Coded, Reward<*, *>>.getRewardFor(
        keys: Collection<K>,
        to: T
): R? {
    val key = to.identifier
    // Keeps entries whose key equals one of keys and maps each reward onto to. A value that is not
    // a Reward, or whose mapped result is null, throws IllegalStateException.
    @Suppress("UNCHECKED_CAST")
    val associatedRewards = this.filterKeys { k -> keys.any { it == k } }.mapValues { e ->  (e.value as? Reward<K, T>)?.mapped(to)
            ?: throw IllegalStateException("Could not cast ${e.value} to Reward")
    }

    // The result is the entry for to's identifier, or null when the mapped rewards hold none.
    val ids = RewardMapper.toMap(associatedRewards.map {  it.value })
    @Suppress("UNCHECKED_CAST")
    return ids[key] as R?
}
