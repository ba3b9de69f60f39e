/*
 * Decodes a value from a byte array by wrapping it in a reader, which use closes, and running a
 * BinaryDecoder over it.
 */
package app.serial.binary

import app.io.ArrayByteReader
import app.io.DataByteReader
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.modules.SerializersModule

class BinaryFormat(val serializersModule: SerializersModule) {
  fun <T> decodeFromByteArray(deserializer: DeserializationStrategy<T>, bytes: ByteArray): T {
    DataByteReader(ArrayByteReader(bytes)).use { input -> return BinaryDecoder(input, serializersModule = serializersModule).decodeSerializableValue(deserializer) }
  }
}
