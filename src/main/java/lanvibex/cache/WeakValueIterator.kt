/*
 * Yields the live values behind WeakValueRef entries: advance skips cleared references, removing
 * them from the underlying iterator, and caches the next live value in nextValue, so hasNext can
 * move the underlying iterator ahead.
 */
package lanvibex.cache

class WeakValueIterator<T : Any>(
	private val refIterator: MutableIterator<WeakValueRef<T>>
) : MutableIterator<T> {
	private var nextValue: T? = null
	private var canRemove: Boolean = false
	private fun advance(): T? {
		while (nextValue == null && refIterator.hasNext()) {
			val nextEntryValue = refIterator.next().reference.get()
			if (nextEntryValue == null) {
				refIterator.remove()
			} else {
				nextValue = nextEntryValue
			}
		}
		return nextValue
	}
	override fun hasNext(): Boolean {
		return advance() != null
	}
	override fun next(): T {
		if (!hasNext()) throw NoSuchElementException("No entry left")
		// Resetting nextValue makes the next hasNext call advance past this element.
		return nextValue!! .also {
			nextValue = null
			canRemove = true
		}
	}
	override fun remove() {
		if (!canRemove) {
			throw IllegalStateException("Please call next() before remove()")
		}
		refIterator.remove()
		nextValue = null
		canRemove = false
	}
}
