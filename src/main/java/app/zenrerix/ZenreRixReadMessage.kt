/*
 * Read request for one ZenreRix response, identified by a page cursor; its cache key pairs the
 * response type with that cursor.
 */
package app.zenrerix

import app.api.PageCursor
import com.taldatix.measurementkit.model.reward.ZenreRixResponse
import app.cache.CacheKey
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

internal class ZenreRixReadMessage(val identifier: PageCursor) : EntityReadMessage<ZenreRixResponse>() {

	override val cacheKey: CacheKey<ZenreRixResponse>
	    get() {
		    return CacheKey(typeOf<ZenreRixResponse>(), identifier)
	    }
}
