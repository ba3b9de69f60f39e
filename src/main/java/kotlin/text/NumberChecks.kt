package kotlin.text

// The checks that v_2.kt's unsigned parsers call; the standard library keeps its own copies internal.

internal fun numberFormatError(input: String): Nothing = throw NumberFormatException("Invalid number format: '$input'")

internal fun checkRadix(radix: Int): Int {
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}
