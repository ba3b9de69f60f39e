package app.util2

import java.util.AbstractCollection

/**
 * Null elements are skipped; any other element is added as is, duplicates included.
 */
inline fun AbstractCollection<Any>.addIfNotNull(element: Any?) {
  if (element != null) {
    add(element)
  }
}

// Small lists become shared empty or singleton lists; larger ones are trimmed and returned as they are.
internal fun <T> ArrayList<T>.compactList(): List<T> = when (size) {
  0 -> emptyList()
  1 -> listOf(this[0])
  else -> {
    // The receiver itself is returned, so its unused capacity is released first.
    trimToSize()
    this
  }
}
