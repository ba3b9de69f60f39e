package app.survey2

import app.cache.CacheKey
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * No cache key is supplied for this read; cacheKey is null.
 */
class MediaSurveyReadMessage : EntityReadMessage<Any>() {
    override val cacheKey: CacheKey<Any>?
        get() = null
}
