/*
 * Carries profile image content as a serializable entity write that yields an ImageSet.
 */
package com.taldatix.measurementkit.module.user

import app.cache.CacheKey
import app.user.ProfileImageReadMessage
import com.taldatix.measurementkit.model.common.ImageSet
import kotlinx.serialization.Serializable
import org.lanvibex.module.core.message.EntityWriteMessage
import org.lanvibex.module.support.io.ContentData

@Serializable
data class UpdateProfileImageMessage(
    val data: ContentData
) : EntityWriteMessage<ImageSet>() {

    /**
     * Returns the key that ProfileImageReadMessage exposes, so this write and that read share one
     * cache key.
     */
    override val cacheKey: CacheKey<ImageSet>
        get() = ProfileImageReadMessage.CACHE_KEY
}
