package app.io

/**
 * Drains the reader until no more bytes are available.
 *
 * Pre:
 * - [ByteReader.hasMore2] and [ByteReader.read2] are usable on this reader.
 *
 * Post:
 * - Returns all bytes currently available from this reader.
 */
public fun ByteReader.readAllBytes(): ByteArray {
    // Each byte is boxed until the final copy; the loop ends only when the reader reports no more.
    val out = mutableListOf<Byte>()
    while (hasMore2()) {
        out += read2()
    }
    return out.toByteArray()
}

/**
 * Writes all bytes in [bytes] into this writer in array order.
 *
 * Pre:
 * - [ByteWriter.write] is callable for each byte in [bytes].
 */
public fun ByteWriter.writeBytes(bytes: ByteArray) {
    // Stops at the first write that throws, leaving earlier bytes written.
    bytes.forEach { write(it) }
}
