/*
 * A byte sink that takes one byte per write call.
 */
package app.io

interface ByteWriter : ByteStream {
    fun write(b: Byte)
}
