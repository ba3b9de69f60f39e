package org.lanvibex.model.common

import app.api2.Coded
import org.lanvibex.model.gamification.Reward

object RewardMapper {

    /**
     * Maps rewards by their group (the score, currency or item they give), adding up the rewards
     * of one group. Groups keep the order in which they first appear.
     */
    @JvmStatic
    fun toMap(rewards: Iterable<Reward<*, *>>): Map<Coded, Reward<*, *>> {
        val map = LinkedHashMap<Coded, Reward<*, *>>()
        for (reward in rewards) {
            val key = reward.groupIdentifier as Coded
            val previous = map[key]
            map[key] = if (previous == null) reward else (previous + reward) as Reward<*, *>
        }
        return map
    }
}
