/*
 * Forwards reads and close to the wrapped reader and decodes big-endian numbers from its bytes.
 */
package app.io

/**
 * @param source data source
 */
class DataByteReader(source: ByteReader) : ByteReader {

    private val reader = source

    override fun read2(): Byte = reader.read2()

    override fun hasMore2(): Boolean = reader.hasMore2()

    /**
     * Each byte is masked to 0..255 and shifted by 24, 16, 8, then 0, so bytes 00 00 01 02 give
     * 258.
     */
    fun readInt(): Int =
        (3 downTo 0).fold(0L) { acc, i ->
            acc or (reader.read2().toLong() and 0xFF shl (i shl 3))
        }.toInt()


    override fun close() = reader.close()


    fun readShort(): Short =
        (1 downTo 0).fold(0L) { acc, i ->
            acc or (reader.read2().toLong() and 0xFF shl (i shl 3))
        }.toShort()
}
