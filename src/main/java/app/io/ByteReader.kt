/*
 * A byte source read one byte at a time: hasMore2 is checked before each read2.
 */
package app.io

interface ByteReader : ByteStream {
    fun read2(): Byte

    fun hasMore2(): Boolean
}
