/*
 * Wraps an InputStream so that hasMore2 reads one byte ahead and caches it, and read2 hands that
 * byte out; close runs only once.
 */
package app.io

import java.io.InputStream

class StreamByteReader(
    input: InputStream
) : ByteReader {

    private val stream: InputStream = input
    private var peeked: Int = EMPTY
    private var closed: Boolean = false

    override fun read2(): Byte {
        if (!hasMore2()) {
            throw IllegalStateException("EOF, please check hasMore() before read")
        }
        // Cached values are 0..255, or -1 at end of stream. A cached 255 becomes byte -1 here
        // without being mistaken for END, because END is compared as an Int.
        val b = peeked.toByte()
        peeked = EMPTY
        return b
    }

    override fun hasMore2(): Boolean {
        if (peeked == EMPTY) {
            peeked = stream.read()
        }
        return peeked != END
    }

    override fun close() {
        if (!closed) {
            closed = true
            stream.close()
        }
    }

    companion object {
        private const val EMPTY = -2
        private const val END = -1
    }
}
