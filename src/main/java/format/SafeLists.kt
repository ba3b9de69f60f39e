package format

import org.lanvibex.model.support.SafeList

/**
 * A [SafeList] of the given elements, in order.
 */
fun <E : Any> safeListOf(vararg elements: E): SafeList<E> = SafeList(elements.asList())
