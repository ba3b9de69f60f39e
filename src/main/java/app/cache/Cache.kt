package app.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

/** Serializers of a class with given type arguments, each computed once. */
interface Cache<T : Any> {
    fun resolve(key: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<T>>
}

/** The serializers of one class, by the list of its type arguments. */
class CacheEntry<T : Any> {
    val serializers: ConcurrentHashMap<List<TypeArgKey>, Result<KSerializer<T>>> = ConcurrentHashMap()
}

/**
 * A type argument as a cache key: equal when the types are, so List<String> and List<Int> get
 * separate entries.
 */
class TypeArgKey(val type: KType) {
    override fun equals(other: Any?): Boolean = other is TypeArgKey && other.type == type

    override fun hashCode(): Int = type.hashCode()
}
