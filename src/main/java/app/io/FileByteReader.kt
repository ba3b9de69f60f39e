/*
 * Reads a file's bytes one at a time through a buffered stream wrapped in a peeking stream reader.
 */
package app.io

import java.io.BufferedInputStream
import java.io.FileInputStream

public class FileByteReader(
    filePath: String
) : ByteReader {

    private val reader: StreamByteReader =
        BufferedInputStream(
            FileInputStream(filePath)
        ).apply {
            // Marks the start of the stream with a 2048-byte read limit.
            mark(BUFF_SIZE)
        }.let(::StreamByteReader)

    override fun read2(): Byte =
        reader.read2()

    override fun hasMore2(): Boolean =
        reader.hasMore2()


    override fun close() =
        reader.close()

    private companion object {
        private const val BUFF_SIZE = 2048
    }
}
