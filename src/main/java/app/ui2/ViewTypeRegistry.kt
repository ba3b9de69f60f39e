/*
 * Shared EnumMapper list and an insertion-ordered cache map.
 */
package app.ui2

internal object ViewTypeRegistry {

  @JvmField
  val viewTypes: List<EnumMapper<*>> = listOf(FontKeyOrdinalMapper)

  @JvmField
  val cache = LinkedHashMap<Any, Any>()
}
