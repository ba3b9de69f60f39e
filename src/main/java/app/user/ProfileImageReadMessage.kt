package app.user

import app.cache.CacheKey
import com.taldatix.measurementkit.model.common.ImageSet
import kotlin.reflect.typeOf
import org.lanvibex.module.core.message.EntityReadMessage

object ProfileImageReadMessage : EntityReadMessage<ImageSet>() {

    /**
     * Built once and shared by every read, since the message is a singleton.
     */
    val CACHE_KEY: CacheKey<ImageSet> = CacheKey(typeOf<ImageSet>(), ProfileImageReadMessage::class)

    override fun getCacheKey(): CacheKey<ImageSet> {
        return CACHE_KEY
    }

}
