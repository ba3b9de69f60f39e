package app.headers

/** Map key that keeps its original text but compares and hashes ignoring case. */
class CaseInsensitiveKey(val content: String) {
  /**
   * Computed once from the lowercased text, so "Accept" and "accept" hash alike.
   */
  private val lowerHash = content.lowercase().hashCode()
  override fun equals(other: Any?): Boolean {
    return ((other as? CaseInsensitiveKey)?.content)?.equals(content, ignoreCase = true) == true
  }
  override fun hashCode(): Int = lowerHash

  override fun toString(): String = content
}
