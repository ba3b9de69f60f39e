package org.lanvibex.common

/**
 * Adds two numbers of the same class. If either value is `null`, the other one is returned.
 *
 * @param T Number class of both values.
 * @receiver First value to add.
 * @param v2 Second value to add.
 * @return Sum of the receiver and [v2].
 */
infix fun <T : Number> T?.plus2(v2: T?): T? {
    val v1 = this
    // If both values are null, the result is null.
    if (v1 == null) return v2
    if (v2 == null) return v1
    // The classes must match exactly, so mixing Int and Long, as in 1 plus2 2L, throws instead
    // of widening.
    if (v1::class.java != v2::class.java) {
        throw IllegalArgumentException("Supplied value is not of the same class: $v2")
    }

    // Int and Long sums wrap on overflow without an error.
    @Suppress("UNCHECKED_CAST")
    return when (v1) {
        is Decimal -> v1 + (v2 as Decimal)
        is Double -> (v1 + (v2 as Double))
        is Float -> (v1 + (v2 as Float))
        is Long -> (v1 + (v2 as Long))
        is Int -> (v1 + (v2 as Int))
        is Short -> (v1 + (v2 as Short)).toShort()
        is Byte -> (v1 + (v2 as Byte)).toByte()
        else -> throw IllegalStateException("No support for type: $v1")
    } as T
}

/**
 * Returns sum of this [Decimal]s, or zero if [List] is empty.
 *
 * @receiver Collection containing Decimals to sum.
 * @return Sum of all [Decimal]s within collection.
 */
fun ArrayList<Decimal>.sum(): Decimal {
    // An empty list yields Decimal.ZERO.
    return fold(Decimal.ZERO) { acc, decimal ->  acc + decimal }
}
