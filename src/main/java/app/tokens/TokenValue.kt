package app.tokens

/**
 * A string that stands for one kind of token (a host, a URL, a version, ...). Two values are equal
 * only when they are of the same kind and hold the same text.
 */
abstract class TokenValue(
  val value: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other.javaClass != javaClass) return false
    return value == (other as TokenValue).value
  }

  override fun hashCode(): Int = 31 * javaClass.hashCode() + value.hashCode()

  override fun toString(): String = value
}
