package app.survey2

import app.cache.CacheKey
import app.media.MediaItem
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * No cache key is supplied for this read; cacheKey is null.
 */
class MediaSurveyListReadMessage : EntityReadMessage<List<MediaItem>>() {
    override val cacheKey: CacheKey<List<MediaItem>>?
        get() = null
}
