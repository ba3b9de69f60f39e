package app.uuid

import java.io.Serializable

/**
 * An immutable universally unique identifier (UUID).
 * A UUID represents a 128-bit value.
 */
class Uuid(
    /**
     * Returns most significant 64 bits of this UUID's 128 bit value.
     */
    val mostSignificantBits: Long,
    /**
     * Returns least significant 64 bits of this UUID's 128 bit value.
     */
    val leastSignificantBits: Long
) : Serializable {
    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param other the object with which to compare.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Uuid) return false
        return mostSignificantBits == other.mostSignificantBits
                && leastSignificantBits == other.leastSignificantBits
    }

    /**
     * Returns a hash code value for this object.
     *
     * @return a hash code value for this object.
     */
    override fun hashCode(): Int {
        // Folds 128 bits into 32: XOR the two halves, then XOR the upper 32 bits into the lower
        // before truncating. It uses only the fields equals compares.
        val hilo = mostSignificantBits xor leastSignificantBits
        return (hilo xor (hilo shr 32)).toInt()
    }

    /**
     * Returns the string representation of this UUID in the hyphenated 8-4-4-4-12 form.
     */
    override fun toString(): String {
        // Filled from the end: hex at 0-7, 9-12, 14-17, 19-22 and 24-35, with hyphens at 8, 13, 18
        // and 23.
        val buffer = ByteArray(36)
        var lsb = leastSignificantBits

        // last 6 bytes
        UuidFormat.writeHexDigits(lsb, buffer, 24, 6)
        buffer[23] = '-'.code.toByte()

        // 2 bytes
        UuidFormat.writeHexDigits(lsb ushr 48, buffer, 19, 2)
        buffer[18] = '-'.code.toByte()
        var msb = mostSignificantBits

        // 2 bytes
        UuidFormat.writeHexDigits(msb, buffer, 14, 2)
        buffer[13] = '-'.code.toByte()

        // 2 bytes
        UuidFormat.writeHexDigits(msb ushr 16, buffer, 9, 2)
        buffer[8] = '-'.code.toByte()

        // 4 bytes
        UuidFormat.writeHexDigits(msb ushr 32, buffer, 0, 4)
        return String(buffer)
    }

    companion object {
        @JvmField
        val NIL: Uuid = Uuid(0, 0)
    }
}
