/*
 * Holds state for a cache of deferred values keyed by K, each entry carrying a mutable expiry.
 */
package app.observable

import kotlin.time.Duration
import kotlinx.coroutines.Deferred
import org.lanvibex.model.core.Timestamp

class TimedCache<K, V>(
    val maxAge: Duration?,
) {
    private inner class CacheEntry<V>(
        val value: Deferred<V>,
        var expiry: Long,
    )

    private val maxSize: Int? = null
    private var timestamp: Timestamp? = null

    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    private val entries = LinkedHashMap<K, app.observable.TimedCache<K, V>.CacheEntry<V>>()
}
