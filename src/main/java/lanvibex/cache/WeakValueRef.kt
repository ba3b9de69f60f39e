/*
 * Weak wrapper whose equality follows the referents: two refs are equal when they are the same
 * instance or both referents are alive and equal, so a cleared ref equals only itself.
 */
package lanvibex.cache

import java.lang.ref.WeakReference

class WeakValueRef<T : Any>(referred: T) {
	val reference = WeakReference(referred)
	override fun equals(other: Any?): Boolean {
		return when {
			other == null -> false
			this === other -> true
			other !is WeakValueRef<*> -> false
			else -> {
				val thisReferred = reference.get()
				val otherReferred = other.reference.get()
				(thisReferred != null && otherReferred != null && thisReferred == otherReferred) ?: false
			}
		}
	}
	override fun hashCode(): Int {
		// Once the referent is collected, the hash switches to this wrapper's identity hash.
		return reference.get()?.hashCode() ?: System.identityHashCode(this)
	}
	override fun toString(): String {
		return "WeakReference(value=${reference.get()})"
	}
}
