package app.survey2

import app.cache.CacheKey
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * No cache key is supplied for this read; getCacheKey returns null.
 */
class MediaSurveyReadMessage : EntityReadMessage<Any>() {
    override fun getCacheKey(): CacheKey<Any>? = null
}
