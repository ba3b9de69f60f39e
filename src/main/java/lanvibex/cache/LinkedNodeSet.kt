/*
 * Keeps elements in insertion order in a doubly linked chain of ListNode, with count and modCount
 * kept by linkLast and unlink. add appends whatever accepts() allows, so duplicates stay unless a
 * subclass overrides it. Lookup and removal go through findNode, which scans from head for the
 * first equal element. Iterators remove through unlink and throw ConcurrentModificationException
 * when modCount changes under them. Subclasses can hook accepts, onClear, findNode, linkLast and
 * unlink.
 */
package lanvibex.cache

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

open class LinkedNodeSet<T> : AbstractMutableCollection<T>() {
	private var head: ListNode<T>? = null
	private var tail: ListNode<T>? = null
	private var count: Int = 0
	/**
	 * Counts structural changes made by linkLast and unlink; each iterator compares it with the
	 * value it captured when created.
	 */
	private var modCount: Int = 0
	final override val size: Int
		get() = count
	open fun onClear() {
	}
	open fun accepts(element: T):Boolean {
		return true
	}
	final override fun add(element: T): Boolean {
		return accepts(element).also {
			if (it) {
				linkLast(ListNode(element))
			}
		}
	}
	protected open fun findNode(o: T): ListNode<T>? {
		var node = head
		// Compares with equals through !=, so a null element matches null; the first match from
		// head wins, after a linear scan.
		while (node != null && node.value != o) {
			node = node.next
		}
		return node
	}
	final override fun clear() {
		this.count = 0
		head = null
		tail = null
		// onClear runs after the chain is emptied, so an override sees size 0.
		onClear()
	}
	final override operator fun contains(element: T): Boolean {
		return findNode(element) != null
	}
	final override fun containsAll(elements: Collection<T>): Boolean {
		return elements.isEmpty() || elements.all(::contains)
	}
	override fun equals(other: Any?): Boolean {
		// Equality is order-sensitive and holds only against another LinkedNodeSet: [a, b] and [b,
		// a] are not equal.
		val otherSet = other as? LinkedNodeSet<*> ?: return false
		return size == otherSet.size && run {
			iterator().let { thisIterator ->
				otherSet.iterator().let { otherIterator ->
					generateSequence {
						// Yields one Boolean per pair and ends with null when both iterators run
						// out together; all { it } stops at the first false.
						when {
							thisIterator.hasNext() && otherIterator.hasNext() -> thisIterator.next() == otherIterator.next()
							!thisIterator.hasNext() && !otherIterator.hasNext() -> null
							else -> false
						}
					}.all { it }
				}
			}
		}
	}
	protected open fun linkLast(node: ListNode<T>) {
		val localTail = tail
		if (localTail != null) {
			localTail.next = node
		}
		node.prev = localTail
		tail = node
		// head is set only for the first node, when the chain was empty.
		if (head == null) {
			head = node
		}
		count++
		modCount++
	}
	override fun hashCode(): Int {
		// Order-dependent, like a list hash: elements hashing to 1 then 2 give (1*31+1)*31+2 =
		// 994.
		return fold(1) { acc, t -> acc * 31 + (t?.hashCode() ?: 0) }
	}
	override fun iterator(): MutableIterator<T> {
		return ModCountIterator(modCount)
	}
	protected open fun unlink(node: ListNode<T>) {
		val prev = node.prev
		val next = node.next
		prev?.let { it.next = next }
		next?.let { it.prev = prev }
		// ListNode keeps default equality, so these checks compare node identity.
		if (node == head) {
			head = next
		}
		if (node == tail) {
			tail = prev
		}
		node.prev = null
		node.next = null
		count--
		modCount++
	}
	final override fun remove(element: T): Boolean {
		return findNode(element)?.also(::unlink) != null
	}
	final override fun removeAll(elements: Collection<T>): Boolean {
		// map calls remove for every argument element without stopping early, and each call drops
		// one occurrence, so an argument listing x twice removes two copies.
		return elements.map(::remove).any { it }
	}
	final override fun retainAll(elements: Collection<T>): Boolean {
		// The argument is turned into a Set once, unless it already is one, so each membership
		// check avoids scanning a list.
		val removableSet = (elements as? Set<T>) ?: elements.toSet()
		var changed = false
		iterator().let { iterator ->
			while (iterator.hasNext()) {
				val next = iterator.next()
				if (next !in removableSet) {
					changed = true
					iterator.remove()
				}
			}
		}
		return changed
	}
	private abstract inner class NodeIterator : MutableIterator<T> {
		/**
		 * Holds the node returned last, not the one to return next; null means iteration starts at
		 * head.
		 */
		private var nextNode: ListNode<T>? = null
		private var canRemove: Boolean = false
		private fun peekNode(): ListNode<T>? {
			return if (nextNode == null) head else nextNode?.next
		}
		override fun hasNext(): Boolean {
			return peekNode() != null
		}
		override fun next(): T {
			val nextNode = peekNode()
			if (nextNode == null) {
				throw NoSuchElementException("No more elements. Please check hasNext() before calling next().")
			}
			this.nextNode = nextNode
			canRemove = true
			return nextNode!!.value
		}
		override fun remove() {
			val removable = nextNode
			check(canRemove && removable != null) {
				"Please call next() before remove()."
			}
			// Stepping back to the predecessor keeps the following node reachable through
			// peekNode; when the removed node was head, prev is null and peekNode restarts at the
			// new head.
			nextNode = removable!!.prev
			unlink(removable)
			canRemove = false
		}
	}
	private inner class ModCountIterator(
		private var expectedModCount: Int
	) : NodeIterator() {
		override fun hasNext(): Boolean {
			if (expectedModCount != modCount) {
				throw ConcurrentModificationException()
			}
			return super.hasNext()
		}
		override fun next(): T {
			if (expectedModCount != modCount) {
				throw ConcurrentModificationException()
			}
			return super.next()
		}
		override fun remove() {
			if (expectedModCount != modCount) {
				throw ConcurrentModificationException()
			}
			super.remove()
			// unlink raised modCount by one, so the iterator catches up and keeps working after
			// its own removal.
			expectedModCount++
		}
	}
}
