package app.measurement2

/**
 * Small helpers of the generated navigation argument classes: hash steps of the form
 * `(first + second) * multiplier + addend`, and string joining.
 */
object Hashing {

    /** One step of a generated hashCode: `(first + second) * multiplier + addend`. */
    @JvmStatic
    fun combine(first: Int, second: Int, multiplier: Int, addend: Int): Int = (first + second) * multiplier + addend

    /** Same step as [combine]. */
    @JvmStatic
    fun flatIndex(first: Int, second: Int, multiplier: Int, addend: Int): Int = combine(first, second, multiplier, addend)

    object HashCombiner {
        /** Same step as [Hashing.combine]. */
        @JvmStatic
        fun flatIndex(first: Int, second: Int, multiplier: Int, addend: Int): Int = combine(first, second, multiplier, addend)
    }

    object Joiner {
        /** Joins the two parts with the separator between them, e.g. "en", "-", "gb" gives "en-gb". */
        @JvmStatic
        fun join(first: String, separator: String, second: String): String = first + separator + second
    }
}
