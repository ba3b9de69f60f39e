/*
 * Holds values weakly as WeakValueRef entries in a LinkedNodeSet; iterating through
 * WeakValueIterator hides and deletes entries whose values were collected. capacity is a soft
 * limit: reaching it triggers such a purge before adding, and no element is ever rejected.
 */
package lanvibex.cache

class WeakBoundedList<T : Any> private constructor(
	private val impl: LinkedNodeSet<WeakValueRef<T>>
) : AbstractMutableCollection<T>() {
	private var capacity = 16
	constructor() : this(LinkedNodeSet())
	override val size: Int
		get() = impl.size
	override fun add(element: T): Boolean {
		val currentCount = impl.size
		// Example: at 16 entries, if 3 were collected the purge leaves 13 and capacity stays 16;
		// if none were, capacity grows to 32.
		if (currentCount >= capacity) {
			for (ref in this) {
				// iterating drops entries whose values were collected
			}
			if (currentCount == impl.size) {
				// no items were dropped by GC, there are capacity number of "live" elements
				capacity *= 2
			}
		}
		return impl.add(WeakValueRef(element))
	}
	override fun iterator(): MutableIterator<T> {
		// Removals through this iterator reach impl, so the weak reference itself is deleted.
		return WeakValueIterator(impl.iterator())
	}
	override fun equals(other: Any?): Boolean {
		val otherBoundedList = other as? WeakBoundedList<*> ?: return false
		return size == otherBoundedList.size &&
			iterator().let { thisIterator ->
				otherBoundedList.iterator().let { otherIterator ->
					generateSequence {
						when {
							thisIterator.hasNext() && otherIterator.hasNext() -> thisIterator.next() == otherIterator.next()
							!thisIterator.hasNext() && !otherIterator.hasNext() -> null
							else -> false
						}
					}.all { it }
				}
			}
	}
	override fun hashCode(): Int {
		return fold(1) { acc, t -> acc * 31 + (t?.hashCode() ?: 0) }
	}
}
