/*
 * Common base of byte readers and writers; close comes from Closeable, so use blocks work.
 */
package app.io

interface ByteStream : java.io.Closeable {
    override fun close()
}
