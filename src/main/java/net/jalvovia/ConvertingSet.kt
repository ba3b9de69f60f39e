/*
 * Presents a MutableSet<From> as a MutableSet<To> without copying. Incoming elements pass through
 * convert before reaching the delegate, and elements read back by iteration, toString or equals
 * pass through convertTo. Every change, including iterator removal, goes straight to the delegate,
 * so a lookup only matches when convert yields a From equal to a stored one.
 */
package net.jalvovia

internal class ConvertingSet<From, To>(
    private val delegate: MutableSet<From>,
    private val convertTo: (From) -> To,
    private val convert: (To) -> From
) : MutableSet<To> {
    fun Collection<To>.toDelegateList() = map { convert(it) }
    fun Collection<From>.toOutputList() = map { convertTo(it) }

    override val size: Int get() = delegate.size
    override fun add(element: To) = delegate.add(convert(element))
    override fun addAll(elements: Collection<To>) = delegate.addAll(elements.toDelegateList())
    override fun clear() = delegate.clear()
    override fun contains(element: To) = delegate.contains(convert(element))
    override fun containsAll(elements: Collection<To>) = delegate.containsAll(elements.toDelegateList())
    @Suppress("UNCHECKED_CAST")
    override fun equals(other: Any?) = other is Set<*> && delegate.toOutputList().let { other.containsAll(it) && it.containsAll(other as Collection<To>) }
    override fun hashCode(): Int = delegate.hashCode()
    override fun isEmpty(): Boolean = delegate.isEmpty()
    override fun iterator(): MutableIterator<To> {
        return object : MutableIterator<To> {
            /**
             * Shadows the outer delegate so next and remove act on the wrapped set's own iterator.
             */
            private val delegate: MutableIterator<From> = this@ConvertingSet.delegate.iterator()
            override fun hasNext(): Boolean = delegate.hasNext()
            override fun next(): To = convertTo(delegate.next())
            override fun remove() = delegate.remove()
        }
    }

    override fun remove(element: To): Boolean = delegate.remove(convert(element))
    override fun removeAll(elements: Collection<To>): Boolean = delegate.removeAll(elements.toDelegateList())
    override fun retainAll(elements: Collection<To>): Boolean = delegate.retainAll(elements.toDelegateList())
    override fun toString(): String = delegate.toOutputList().toString()
}
