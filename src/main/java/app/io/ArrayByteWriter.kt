/*
 * Collects written bytes in a growing array and lets them be iterated in write order. Close does
 * nothing, so the bytes stay readable afterwards.
 */
package app.io

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException
import kotlin.math.max

class ArrayByteWriter(initialSize: Int) : ByteWriter, Iterable<Byte> {

    private var buffer: ByteArray = ByteArray(initialSize)
    private var size: Int = 0
    private val maxSize = Int.MAX_VALUE - 8

    override fun close() {
        // no-op
    }

    override fun write(value: Byte) {
        val need = size + 1
        if (need > buffer.size) {
            // Grows at least by doubling: a full 4-byte buffer becomes 8 bytes on the fifth write,
            // and a zero initial size grows to 1.
            val newSize = max(need, buffer.size * 2)
            if (newSize > maxSize) {
                error("array size to big: $newSize")
            }
            buffer = buffer.copyOf(newSize)
        }
        buffer[size] = value
        size++
    }

    override fun iterator(): Iterator<Byte> = object : Iterator<Byte> {

        // The iterator records size when it is created, and any later write makes next throw.
        private val end: Int = size
        private var index: Int = 0

        override fun hasNext(): Boolean = index < end

        override fun next(): Byte {
            if (end != size) throw ConcurrentModificationException()
            if (index >= end) throw NoSuchElementException()
            return buffer[index++]
        }
    }
}
