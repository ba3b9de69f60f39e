package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cache.CacheKey

/**
 * Keeps the results of entity messages in memory, one LiveData per cache key, so every resource
 * reading the same entity sees each new value. Used on the main thread only.
 */
class ObjectStore {

    /** A value kept from before the last invalidation: still shown, but to be loaded again. */
    private class StaleValue<out T>(override val value: T) : StoredValue<T> {
        override val isInitialized: Boolean get() = false
    }

    private val entries = HashMap<CacheKey<*>, MutableLiveData<StoredValue<*>?>>()

    private fun entry(key: CacheKey<*>): MutableLiveData<StoredValue<*>?> =
        entries.getOrPut(key) { MutableLiveData<StoredValue<*>?>(null) }

    /** The stored value of [key]; null while nothing is stored. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: CacheKey<T>): LiveData<StoredValue<T>?> {
        assertMainThread("ObjectStore.get")
        return entry(key) as LiveData<StoredValue<T>?>
    }

    /** Stores [value] under [key]. */
    fun put(value: Any, key: CacheKey<*>) {
        assertMainThread("ObjectStore.put")
        entry(key).value = SimpleStoredValue(value)
    }

    /** Marks every stored value as outdated, so the next load of each entity sends its message. */
    fun invalidateAll() {
        assertMainThread("ObjectStore.invalidateAll")
        for (liveData in entries.values) {
            val stored = liveData.value ?: continue
            if (stored.isInitialized) {
                liveData.value = StaleValue(stored.value)
            }
        }
    }

    /** Drops every stored value, e.g. when the user signs out. */
    fun clear() {
        assertMainThread("ObjectStore.clear")
        for (liveData in entries.values) {
            liveData.value = null
        }
    }
}
