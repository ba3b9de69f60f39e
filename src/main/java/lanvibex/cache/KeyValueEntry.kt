/*
 * Mutable map entry whose setValue replaces currentValue and returns the previous one; data-class
 * equality and hashing cover both key and currentValue.
 */
package lanvibex.cache

data class KeyValueEntry<K, V>(override val key: K, internal var currentValue: V) :
	MutableMap.MutableEntry<K, V> {
	override val value: V get() = this.currentValue
	override fun setValue(newValue: V): V {
		return currentValue.also {
			currentValue = newValue
		}
	}
	override fun toString(): String {
		return "Entry(key=$key, value=$currentValue)"
	}
}
