/*
 * Adds writes to the case-insensitive map: each String key is wrapped in a CaseInsensitiveKey
 * before it reaches the shared delegate, so names match ignoring case.
 */
package app.headers

/** Mutable form of [ReadOnlyCaseInsensitiveMap] where all keys are case insensitive. */
class CaseInsensitiveMutableMap<Value> : ReadOnlyCaseInsensitiveMap<Value>(), MutableMap<String, Value> {
  override val entries: MutableSet<MutableMap.MutableEntry<String, Value>>
    get() = super.entries as MutableSet<MutableMap.MutableEntry<String, Value>>

  override val keys: MutableSet<String>
    get() = super.keys as MutableSet<String>

  override val values: MutableCollection<Value>
    get() = delegate.values as MutableCollection<Value>

  override fun clear() = delegate.clear()
  override fun put(key: String, value: Value) = delegate.put(key.asCaseInsensitiveKey(), value)

  /**
   * Keys differing only in case collapse: putting "Accept" then "ACCEPT" leaves one entry, with
   * the first spelling kept and the later value stored.
   */
  override fun putAll(from: Map<out String, Value>) {
    for ((k, v) in from) {
      delegate[k.asCaseInsensitiveKey()] = v
    }
  }

  override fun remove(key: String) = delegate.remove(key.asCaseInsensitiveKey())
}
