/*
 * Read request for the available ticket count, keyed by a page cursor.
 */
package app.zenrerix

import app.api.PageCursor
import com.taldatix.measurementkit.model.reward.ZenreRixAvailableTicketCountResponse
import app.cache.CacheKey
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * Get the number of tickets available for a prize draw
 */
internal class ZenreRixTicketCountReadMessage(val identifier: PageCursor) : EntityReadMessage<ZenreRixAvailableTicketCountResponse>() {

	/**
	 * Builds a new key from the response type and the cursor on every access; nothing is stored.
	 */
	override val cacheKey: CacheKey<ZenreRixAvailableTicketCountResponse>
	    get() {
		    return CacheKey(typeOf<ZenreRixAvailableTicketCountResponse>(), identifier)
	    }
}
