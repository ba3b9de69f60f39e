/*
 * Caches serializers from the compute function in two levels, first by Java class and then by the
 * list of type arguments, and returns each outcome as a Result.
 */
package app.cache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

class ComputedCache<T : Any>(val compute: (KClass<Any>, List<KType>) -> KSerializer<T>) : Cache<T> {
    val cachesByClass = ConcurrentHashMap<Class<*>, CacheEntry<T>>()

    override fun resolve(key: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<T>> {
        val jClass = key.java
        // The key is the Java class, so different KClass objects for the same class share one
        // entry.
        val cacheForClass = cachesByClass.getOrPut(jClass) {
            CacheEntry()
        }
        val k = types.map { TypeArgKey(it) }
        // A failed computation is cached as well, so it is not retried
        val result = cacheForClass.serializers.getOrPut(k) {
            runCatching {
                compute(key, types)
            }
        }
        return result
    }
}
