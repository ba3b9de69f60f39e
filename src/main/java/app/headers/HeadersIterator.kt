/*
 * Walks a Headers' entries in their own order, turning each into a name-to-values Pair.
 */
package app.headers

internal class HeadersIterator(headers: Headers) : Iterator<Pair<String, List<String>>> {
  val entryIterator = headers.entries.iterator()
  override fun hasNext() = entryIterator.hasNext()
  override fun next(): Pair<String, List<String>> = entryIterator.next().run { key to value }
}
