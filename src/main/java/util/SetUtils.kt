package util

/**
 * Helpers for comparing sets.
 */
object SetUtils {

    /**
     * True when both sets hold the same elements, by their equals, in any order. Two nulls match;
     * a null and a set do not.
     */
    @JvmStatic
    fun <T> compare(first: Set<T>?, second: Set<T>?): Boolean {
        if (first === second) return true
        if (first == null || second == null) return false
        return first.size == second.size && first.containsAll(second)
    }
}
