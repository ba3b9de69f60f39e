/*
 * Doubly linked node; its owner rewires next and prev around a fixed value.
 */
package lanvibex.cache

class ListNode<T> internal constructor(val value: T) {
	var next: ListNode<T>? = null
	var prev: ListNode<T>? = null
}
