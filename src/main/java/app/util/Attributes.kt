package app.util

import java.util.concurrent.ConcurrentHashMap

/** A typed key of [Attributes]; two keys are the same when their names are. */
data class AttributeKey<T : Any>(val name: String)

/** A thread-safe map of values keyed by [AttributeKey], for state shared along a pipeline. */
class Attributes {
    private val map = ConcurrentHashMap<AttributeKey<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrNull(key: AttributeKey<T>): T? = map[key] as T?

    operator fun <T : Any> get(key: AttributeKey<T>): T =
        getOrNull(key) ?: throw IllegalStateException("No instance for key $key")

    fun <T : Any> put(key: AttributeKey<T>, value: T) {
        map[key] = value
    }

    fun <T : Any> remove(key: AttributeKey<T>) {
        map.remove(key)
    }

    operator fun contains(key: AttributeKey<*>): Boolean = map.containsKey(key)

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> computeIfAbsent(key: AttributeKey<T>, block: () -> T): T =
        map.getOrPut(key, block) as T

    val allKeys: List<AttributeKey<*>> get() = map.keys.toList()
}
