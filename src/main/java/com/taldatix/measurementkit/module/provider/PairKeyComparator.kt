/*
 * Orders pairs by their string keys alone, ignoring the second elements.
 */
package com.taldatix.measurementkit.module.provider

class PairKeyComparator<T> : Comparator<Pair<String, *>> {
    override fun compare(a: Pair<String, *>, b: Pair<String, *>): Int =
        compareValues(a.first, b.first)
}
