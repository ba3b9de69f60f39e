package org.lanvibex.model.common

/**
 * The order between locks of different kinds: by kind (the class name), so that locks of one kind
 * stay together. Two locks of the same kind are equal here; the kind itself orders them further.
 */
object LockOrdering : Comparator<Lock<*>> {
    override fun compare(first: Lock<*>, second: Lock<*>): Int =
        first.javaClass.name.compareTo(second.javaClass.name)
}
