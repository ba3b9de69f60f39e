package app.zenrerix

import app.callbacks4.TypedSource
import org.lanvibex.model.gamification.RewardSummary
import kotlin.reflect.KClass

/**
 * Topic of the rewards the user has just been given, published for the screens to announce them.
 */
object GamificationTypeToken : TypedSource<RewardSummary> {
    override val type: KClass<RewardSummary> = RewardSummary::class

    override fun toString(): String = GamificationTypeToken::class.simpleName.toString()
}
