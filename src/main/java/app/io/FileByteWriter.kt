/*
 * Writes bytes to a file through a buffered stream, so written bytes may stay in memory until
 * flush or close.
 */
package app.io

import java.io.BufferedOutputStream
import java.io.FileOutputStream

public class FileByteWriter(
    filePath: String
) : ByteWriter {

    private val writer: StreamByteWriter =
        BufferedOutputStream(
            FileOutputStream(filePath)
        ).let(::StreamByteWriter)

    public fun flush() {
        writer.stream.flush()
    }

    override fun close() {
        writer.close()
    }

    override fun write(b: Byte) {
        writer.write(b)
    }

}
