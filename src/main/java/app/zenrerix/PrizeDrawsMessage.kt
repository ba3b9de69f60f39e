package app.zenrerix

import app.cache.CacheKey
import com.taldatix.measurementkit.model.reward.PrizeDrawsResponse
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * Get the list of prize draws
 */
class PrizeDrawsMessage : EntityReadMessage<PrizeDrawsResponse>() {

	/**
	 * Null discriminator: every instance shares one cached list.
	 */
	override val cacheKey: CacheKey<PrizeDrawsResponse>
		get() = CacheKey(typeOf<PrizeDrawsResponse>(), null)
}
