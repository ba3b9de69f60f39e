package bundles

import android.os.Bundle

/** Compares navigation arguments. */
object BundleComparator {
    /**
     * True when both bundles hold the same keys with equal values (nested bundles compared the
     * same way, arrays by content). Null counts as an empty bundle.
     */
    @JvmStatic
    fun areEqual(first: Bundle?, second: Bundle?): Boolean {
        val a = first ?: Bundle.EMPTY
        val b = second ?: Bundle.EMPTY
        if (a.size() != b.size()) return false
        for (key in a.keySet()) {
            if (!b.containsKey(key)) return false
            @Suppress("DEPRECATION")
            if (!valuesEqual(a.get(key), b.get(key))) return false
        }
        return true
    }

    private fun valuesEqual(x: Any?, y: Any?): Boolean = when {
        x is Bundle && y is Bundle -> areEqual(x, y)
        x is Array<*> && y is Array<*> -> x.contentDeepEquals(y)
        x is IntArray && y is IntArray -> x.contentEquals(y)
        x is LongArray && y is LongArray -> x.contentEquals(y)
        x is FloatArray && y is FloatArray -> x.contentEquals(y)
        x is DoubleArray && y is DoubleArray -> x.contentEquals(y)
        x is BooleanArray && y is BooleanArray -> x.contentEquals(y)
        x is ByteArray && y is ByteArray -> x.contentEquals(y)
        x is ShortArray && y is ShortArray -> x.contentEquals(y)
        x is CharArray && y is CharArray -> x.contentEquals(y)
        else -> x == y
    }
}
