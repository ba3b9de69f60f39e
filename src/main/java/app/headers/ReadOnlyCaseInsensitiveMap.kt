/*
 * Answers map queries from a LinkedHashMap keyed by CaseInsensitiveKey, so lookups ignore case
 * while iteration keeps insertion order and the stored spelling. The entries and keys views
 * convert keys in both directions on demand.
 */
package app.headers

import net.jalvovia.ConvertingSet

/** Read-only map whose string keys are matched ignoring case. */
abstract class ReadOnlyCaseInsensitiveMap<Value> : Map<String, Value> {
  internal val delegate = LinkedHashMap<CaseInsensitiveKey, Value>()

  // Views over the delegate that convert between plain and case-insensitive keys.
  override val entries: Set<Map.Entry<String, Value>>
    get() = ConvertingSet(
      delegate.entries,
      { KeyValueEntry(it.key.content, it.value) },
      { KeyValueEntry(it.key.asCaseInsensitiveKey(), it.value) }
    )
  override val keys: Set<String>
    get() = ConvertingSet(
      delegate.keys,
      CaseInsensitiveKey::content,
      ::CaseInsensitiveKey
    )
  override val values: Collection<Value>
    get() = delegate.values

  override fun containsKey(key: String) = delegate.containsKey(CaseInsensitiveKey(key))
  override fun containsValue(value: Value) = delegate.containsValue(value)
  /**
   * Only another ReadOnlyCaseInsensitiveMap with an equal delegate is equal; a plain Map with the
   * same pairs is not.
   */
  override fun equals(other: Any?): Boolean {
    return (other as? ReadOnlyCaseInsensitiveMap<*>)?.delegate == delegate
  }
  /**
   * A lookup of "content-type" finds "Content-Type", because both keys hash their lowercased text
   * and compare ignoring case.
   */
  override fun get(key: String): Value? = delegate[key.asCaseInsensitiveKey()]
  override fun hashCode(): Int = delegate.hashCode()
  override fun isEmpty(): Boolean = delegate.isEmpty()
  override val size: Int get() = delegate.size
}
