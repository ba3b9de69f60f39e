package bytes

/**
 * Writes bytes as text.
 */
object ByteFormatter {
    /**
     * The byte as two lowercase hexadecimal digits, for instance 10 as "0a" and -1 as "ff".
     */
    fun format(byte: Byte): String = "%02x".format(byte.toInt() and 0xff)
}
