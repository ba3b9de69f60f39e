package org.lanvibex.module.core.message

import app.cache.CacheKey
import kotlinx.serialization.Serializable

@Serializable
abstract class EntityWriteMessage<T : Any> : EntityMessage<T>(){
    /**
     * Writes carry no cache key unless a subclass overrides it.
     */
    override val cacheKey: CacheKey<T>?
        get() = null
    open val isInvalidating: Boolean
        get() = true

    companion object {
        /** Log text of an entity write (read by the Java message tables). */
        @JvmStatic
        fun processingMessage(): String = "Writing entity"
    }
}
