/*
 * Reads the bytes of a held array one by one by advancing a position, and close does nothing.
 */
package app.io

class ArrayByteReader(bytes: ByteArray) : ByteReader {

    private val data: ByteArray = bytes
    private var position: Int = 0

    override fun read2(): Byte {
        val pos = position
        // Reading past the last byte throws instead of returning a sentinel.
        if (pos >= data.size) {
            throw IllegalArgumentException("EOF, please check hasMore() before invoking read()")
        }
        position = pos + 1
        return data[pos]
    }

    override fun hasMore2(): Boolean {
        return position < data.size
    }

    override fun close() {
        // no-op
    }
}
