/*
 * Turns each map entry into a pair of its key and a one-element list.
 */
package app.api2

object MapUtils
{

	fun<K, V> toPairs(map: Map<K, V>): List<Pair<K, List<V>>>
    {
        return map.entries.map { Pair(it.key, listOf(it.value)) }
    }
}
