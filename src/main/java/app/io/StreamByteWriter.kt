/*
 * Writes each byte to a buffered stream; the stream keeps only the low 8 bits of the Int it is
 * given.
 */
package app.io

import java.io.BufferedOutputStream

class StreamByteWriter(
    val stream: BufferedOutputStream
) : ByteWriter {


    override fun close() {
        stream.close()
    }

    override fun write(b: Byte) {
        stream.write(b.toInt())
    }
}
