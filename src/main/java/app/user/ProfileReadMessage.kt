/*
 * Read message for the profile. Its cache key pairs the response type with useCache, so true and
 * false requests build different keys.
 */
package app.user

import app.cache.CacheKey
import com.taldatix.measurementkit.model.user.ProfileResponse
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

class ProfileReadMessage(
    val useCache: Boolean = true
) : EntityReadMessage<ProfileResponse>() {

    override val cacheKey: CacheKey<ProfileResponse>
        get() {
            return CacheKey(typeOf<ProfileResponse>(), useCache)
        }

}
