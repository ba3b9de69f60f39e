package app.cache

import kotlin.reflect.KType

/**
 * Identifies one cached entity: the type of the cached value plus a discriminator (an id, a flag
 * or null) that keeps different reads of the same type apart. Keys are equal when both parts are.
 */
data class CacheKey<T>(
    val type: KType,
    val discriminator: Any?,
)
