package org.lanvibex.module.core.message

import app.cache.CacheKey
import kotlinx.serialization.Serializable
import org.lanvibex.foundation.LanviBexMessage

@Serializable
abstract class EntityMessage<T> : LanviBexMessage<T>() {
    /**
     * Nullable; write messages return null here unless a subclass overrides it.
     */
    abstract val cacheKey: CacheKey<T>?

    companion object {
        /** Log text of an entity message being handled (read by the Java message tables). */
        @JvmStatic
        fun trackingMessage(): String = "Handling entity message"
    }
}
