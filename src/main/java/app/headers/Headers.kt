package app.headers

/** Map of key string -> values string list (for potential multiple value storage). */
public interface Headers : Iterable<Pair<String, List<String>>> {
  /** All names with their values. */
  val entries: Set<Map.Entry<String, List<String>>>
  /** Whether names are compared ignoring case. */
  val isCaseInsensitive: Boolean
}
