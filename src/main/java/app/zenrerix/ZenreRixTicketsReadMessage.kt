/*
 * Read request for a cursor's tickets; cacheKey combines the ZenreRixTicketsResponse type with
 * that cursor and builds a new key on each access.
 */
package app.zenrerix

import app.api.PageCursor
import com.taldatix.measurementkit.model.reward.ZenreRixTicketsResponse
import app.cache.CacheKey
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * Get prize draw tickets
 */
internal class ZenreRixTicketsReadMessage(val identifier: PageCursor) : EntityReadMessage<ZenreRixTicketsResponse>() {

	override val cacheKey: CacheKey<ZenreRixTicketsResponse>
	    get() {
		    return CacheKey(typeOf<ZenreRixTicketsResponse>(), identifier)
	    }
}
