package lanvibex.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * A thread-safe map (neither keys nor values may be null). Its views stay usable while other
 * threads change the map.
 */
class ClassMap<K : Any, V : Any> : MutableMap<K, V> by ConcurrentHashMap<K, V>() {
    override fun toString(): String = entries.joinToString(", ", "{", "}")
}
