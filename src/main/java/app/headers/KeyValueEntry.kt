/*
 * Mutable map entry used when the case-insensitive map converts its entries to plain or wrapped
 * keys.
 */
package app.headers

internal class KeyValueEntry<Key, Value>(
  override val key: Key,
  override var value: Value
) : MutableMap.MutableEntry<Key, Value> {
  override fun equals(other: Any?) =
    other is Map.Entry<*, *> && other.key == key && other.value == value

  /**
   * For example, a key hash of 3 and a value hash of 4 give 534.
   */
  override fun hashCode() = 527 + key!!.hashCode() + value!!.hashCode()
  override fun setValue(newValue: Value): Value {
    value = newValue
    return newValue
  }

  override fun toString() = "$key=$value"
}
