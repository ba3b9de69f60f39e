package app.uuid

object UuidFormat {
    // Both lower-case hex characters of each byte value: the high one in bits 8..15, the low one in
    // bits 0..7.
    private val BYTE_TO_HEX_DIGITS = IntArray(256) { b ->
        ("0123456789abcdef"[b shr 4].code shl 8) or "0123456789abcdef"[b and 0xf].code
    }

    @JvmStatic
    fun checkHyphenAt(index: Int, s: String) {
        require(s[index] == '-') {
            "Expected '-' (hyphen) at index $index, but was '${s[index]}'"
        }
    }

    @JvmStatic
    fun writeHexDigits(n: Long, buffer: ByteArray, offset: Int, byteCount: Int) {
        var n = n
        // Writes backwards from offset + 2 * byteCount, two characters per byte. The lowest byte
        // lands rightmost, and bits above byteCount bytes are ignored.
        var i = offset + 2 * byteCount

        for (b in 0..<byteCount) {
            val d = (n and 0xff).toInt()
            // each table entry holds both hex characters of a byte: high one in bits 8..15, low one in bits 0..7
            val hex = BYTE_TO_HEX_DIGITS[d]
            buffer[--i] = hex.toByte()
            buffer[--i] = (hex shr 8).toByte()
            n = n shr 8
        }
    }
}
