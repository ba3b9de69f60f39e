package app.measurement

import app.gamification.reward.KeyedItem
import app.resource.ResolvedStyle
import app.resource.imageKeyOf
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey
import rewards.Rewardable
import util.imageKey

/** An image resolved from the style sheet. */
typealias StyleImage = ResolvedStyle

/** The image shown next to an amount of [rewardable] (an item, a currency or a score), or null when it has none. */
fun imageKeyOf(rewardable: Any?): CommonImageKey? =
    if (rewardable is Rewardable) {
        try {
            imageKey(rewardable)
        } catch (e: IllegalArgumentException) {
            null
        }
    } else {
        (rewardable as? KeyedItem<*>)?.imageKeyOf()
    }
