/*
 * Singleton read message for the profile image. Its cache key is built once, when the object
 * initializes, from ImageSet and the object's own class, and every read returns it.
 */
package app.user

import app.cache.CacheKey
import com.taldatix.measurementkit.model.common.ImageSet
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

object ProfileImageReadMessage : EntityReadMessage<ImageSet>() {

    val CACHE_KEY: CacheKey<ImageSet> = CacheKey(typeOf<ImageSet>(), ProfileImageReadMessage::class)

    override val cacheKey: CacheKey<ImageSet>
        get() {
            return CACHE_KEY
        }

}
