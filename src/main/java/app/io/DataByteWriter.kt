/*
 * Encodes Short, Int and Long values as big-endian bytes onto a file writer, which buffers them
 * until flush or close.
 */
package app.io

class DataByteWriter(stream: FileByteWriter) : ByteWriter {

    private val writer = stream


    fun writeByte(b: Byte) = writer.write(b)


    override fun close() = writer.close()

    fun flush() = writer.flush()

    /**
     * Most significant byte first, so 258 is written as 00 00 01 02.
     */
    fun writeInt(i: Int) {
        (3 downTo 0).forEach { index ->
            write(((i.toLong() ushr (index shl 3)) and 0xFF).toByte())
        }
    }

    fun writeLong(l: Long) =
        (7 downTo 0).forEach {
            write(((l ushr (it shl 3)) and 0xFF).toByte())
        }

    fun writeShort(s: Short) =
        (1 downTo 0).forEach {
            write(((s.toLong() ushr (it shl 3)) and 0xFF).toByte())
        }
    override fun write(b: Byte) = writer.write(b)
}
