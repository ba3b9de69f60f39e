/*
 * Maps keys to values through a HashMap index, while a doubly linked chain of CacheNode records
 * use order with head as the most recent. get and set move a node to the head, and set evicts from
 * the tail once more than maxSize entries exist. Each public operation holds one ReentrantLock
 * around both structures. Expiry is checked lazily: get drops a stale entry, and iterator skips
 * stale ones while copying live entries into a snapshot.
 */
package lanvibex.cache

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import kotlin.time.Duration

class LruExpiringCache<K : Any, V : Any> : Iterable<Map.Entry<K, V>> {
	private val lock = ReentrantLock()
	/**
	 * Evaluates to 1000, so storing the 1001st distinct key evicts the least recently used entry.
	 */
	private val maxSize = max(0, 1000)
	/**
	 * While this is null, set stores a null expiresAt and entries never expire.
	 */
	private val timeSource: Duration? = null
	private val index: MutableMap<K, CacheNode<K, V>> = HashMap()
	/**
	 * Links run from newer to older through prev: head.prev is the next most recent entry, tail is
	 * the oldest, and tail.next leads back toward head.
	 */
	private var head: CacheNode<K, V>? = null
	private var tail: CacheNode<K, V>? = null
	private fun moveToFront(node: CacheNode<K, V>) {
		// Returning early keeps the head from being unlinked, which would move head to its
		// predecessor.
		if (head == node) return
		unlink(node)
		val localHead = head
		when {
			// Reached only when the chain is empty after unlink, so node becomes both head and
			// tail.
			localHead == null -> {
				check(tail == null) {
					"If head is null, tail should also be null"
				}
				tail = node
			}
			else -> {
				localHead.next = node
				node.prev = localHead
			}
		}
		head = node
	}
	private fun unlink(node: CacheNode<K, V>) {
		// head and tail are moved to live neighbours before splicing; unlinking the only node
		// leaves both null.
		if (head == node) {
			head = node.prev
		}
		if (tail == node) {
			tail = node.next
		}
		val next = node.next
		val prev = node.prev
		next?.prev = prev
		prev?.next = next
		node.next = null
		node.prev = null
	}
	/**
	 * The value under key while it is fresh, which also makes it the most recently used; an
	 * expired entry is dropped and gives null.
	 */
	operator fun get(key: K): V? {
		return lock.withLock {
			// return@withLock leaves the lambda with null, so the lock is still released.
			val node = index[key] ?: return@withLock null
			val value = node.valueIfFresh(System.currentTimeMillis())
			// A stale entry is removed from both the index and the chain, so later lookups miss at
			// once.
			if (value == null) {
				index.remove(key)
				unlink(node)
			} else {
				moveToFront(node)
			}
			value
		}
	}
	/**
	 * Stores value under key as the most recently used entry, expiring after timeSource when one is
	 * set; beyond maxSize entries the least recently used one is evicted.
	 */
	operator fun set(key: K, value: V) {
		lock.withLock {
			val expiresAt = timeSource?.let { System.currentTimeMillis() + it.inWholeMilliseconds }
			// A new key gets a fresh node, while an existing key reuses its node, whose value and
			// expiry update overwrites.
			val node = index.getOrPut(key) { CacheNode(key, expiresAt) }
			node.update(value, expiresAt)
			moveToFront(node)
			// Each set adds at most one key, so at most one entry is over the limit; break ends
			// the loop if the chain is empty.
			while (index.size > maxSize) {
				val oldest = tail ?: break
				index.remove(oldest.key)
				unlink(oldest)
			}
		}
	}
	override fun iterator(): Iterator<Map.Entry<K, V>> {
		return lock.withLock {
			val now = System.currentTimeMillis()
			val elementList = ArrayList<SnapshotEntry<K, V>>(index.size)
			var currentElement = head
			// Walks from head through prev, so entries come out most recent first; the list is a
			// copy, so iterating does not change use order and later cache changes do not affect
			// it.
			while (currentElement != null) {
				val elementValue = currentElement.valueIfFresh(now)
				if (elementValue != null) {
					elementList.add(SnapshotEntry(currentElement, elementValue))
				}
				currentElement = currentElement.prev
			}
			EntryIterator(elementList.iterator())
		}
	}
	private class SnapshotEntry<K : Any, V : Any>(
		node: CacheNode<K, V>,
		override val value: V
	) : MutableMap.MutableEntry<K, V> {
		override val key: K = node.key
		override fun setValue(newValue: V): V {
			throw UnsupportedOperationException("Operation is not supported for read-only collection")
		}
	}
	/**
	 * Each node has its own lock, so update and valueIfFresh read and write value and expiresAt
	 * together.
	 */
	class CacheNode<K : Any, V : Any> internal constructor(
		internal val key: K,
		internal var expiresAt: Long?
	) {
		internal var next: CacheNode<K, V>? = null
		internal var prev: CacheNode<K, V>? = null
		private val lock = ReentrantLock()
		// a new node holds true as its value
		@Suppress("UNCHECKED_CAST")
		private var value: V? = true as V
		internal fun update(newValue: V, newExpiresAt: Long?) {
			lock.withLock {
				value = newValue
				expiresAt = newExpiresAt
			}
		}
		fun valueIfFresh(now: Long): V? {
			return lock.withLock {
				val localExpiresAt = expiresAt
				when {
					// Still fresh at the exact expiry millisecond: with expiresAt 1000, now 1000
					// gives the value and now 1001 gives null.
					localExpiresAt != null && localExpiresAt < now -> null
					else -> value
				}
			}
		}
	}
	private inner class EntryIterator(
		private val delegate: MutableIterator<Map.Entry<K, V>>
	) : MutableIterator<Map.Entry<K, V>> {
		private var lastReturned: Map.Entry<K, V>? = null
		override fun hasNext(): Boolean {
			return delegate.hasNext()
		}
		override fun next(): Map.Entry<K, V> {
			val next = delegate.next()
			lastReturned = next
			return next
		}
		/**
		 * Deletes the key from the live cache under the cache lock; the snapshot being iterated
		 * keeps its copy.
		 */
		override fun remove() {
			val entry = this.lastReturned
			checkNotNull(entry) {
				"Please call next() before calling remove()"
			}
			val key = entry.key
			lock.withLock {
				val node = index.remove(key)
				if (node != null) {
					unlink(node)
					// the removed node's value is read but not used
					node.valueIfFresh(System.currentTimeMillis())
				}
			}
			// Clearing lastReturned makes a second remove() without next() fail the check.
			lastReturned = null
		}
	}
}
