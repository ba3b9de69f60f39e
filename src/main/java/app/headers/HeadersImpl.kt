/*
 * Exposes a name-to-values map as Headers, comparing instances by their entries and their case
 * mode. For case-insensitive headers the map is copied into a CaseInsensitiveMutableMap on first
 * access to entries; otherwise the given map is used as is.
 */
package app.headers

internal open class HeadersImpl(values: Map<String, List<String>>, val caseInsensitive: Boolean) : Headers {
  // Built on first access; case-insensitive headers are copied into a case-insensitive map.
  val lazyValues = lazy {
    if (caseInsensitive) {
      val output = CaseInsensitiveMutableMap<List<String>>()
      output.putAll(values)
      output
    } else {
      values
    }
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Headers) return false
    // Headers that differ only in case mode are never equal, even when their entries match.
    if (caseInsensitive != other.isCaseInsensitive) return false
    return entries == other.entries
  }

  override fun hashCode(): Int = entries.hashCode() + caseInsensitive.hashCode() * 31 * 31

  override fun iterator(): Iterator<Pair<String, List<String>>> = HeadersIterator(this)

  override val entries: Set<Map.Entry<String, List<String>>> get() = lazyValues.value.entries
  override val isCaseInsensitive get() = caseInsensitive
}
