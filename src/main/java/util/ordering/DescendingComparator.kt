/*
 * Orders values opposite to natural order by swapping arguments; reversed() returns
 * AscendingComparator.
 */
package util.ordering

internal object DescendingComparator : Comparator<Comparable<Any?>> {
	override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
		return b.compareTo(a)
	}

	override fun reversed(): Comparator<Comparable<Any?>> {
		return AscendingComparator
	}
}
