package app.zenrerix

import app.api.PageCursor
import app.cache.CacheKey
import com.taldatix.measurementkit.model.reward.PrizeWinnersResponse
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * Get the winners of a prize draw
 */
class PrizeWinnersMessage(val identifier: PageCursor) : EntityReadMessage<PrizeWinnersResponse>() {

	/**
	 * The key combines response type and cursor, so the winners of each draw are cached separately.
	 */
	override val cacheKey: CacheKey<PrizeWinnersResponse>
		get() = CacheKey(typeOf<PrizeWinnersResponse>(), identifier)
}
