/*
 * Collects header values by name, matching names ignoring case, so values for "Accept" and
 * "accept" append to one list.
 */
package app.headers

internal open class HeadersBuilder(capacity: Int) {
  protected val values: MutableMap<String, MutableList<String>> =
    CaseInsensitiveMutableMap<MutableList<String>>()
  protected var built = false

  /**
   * The capacity only matters when the list is new; an existing list is reused and simply grows.
   */
  operator fun invoke(name: String, values: Iterable<String>) {
    // Pre-size the list when the number of values is known.
    val list = getOrCreateValues((values as? Collection<String>)?.size ?: 2, name)
    values.forEach { list.add(it) }
  }

  protected fun getOrCreateValues(capacity: Int, name: String): MutableList<String> {
    // Once built is true, every add fails here rather than changing the collected values.
    if (built) throw IllegalStateException(
        "Cannot modify a builder after build() function already invoked. Make sure you call build() last."
    )
    var list = values[name]
    if (list == null) {
      list = ArrayList(capacity)
      values[name] = list
    }
    return list
  }
}
