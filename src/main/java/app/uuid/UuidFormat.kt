package app.uuid

import kotlin.text.c_2

object UuidFormat {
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
            val hex = c_2.a[d]
            buffer[--i] = hex.toByte()
            buffer[--i] = (hex shr 8).toByte()
            n = n shr 8
        }
    }
}
