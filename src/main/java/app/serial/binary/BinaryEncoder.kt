/*
 * Writes kotlinx.serialization values to a DataByteWriter in the layout that BinaryDecoder reads
 * back, with no field names or indices. Collections are preceded by an int count, nullable values
 * by a one-byte marker, and enums by their index as an int. Floats and doubles go out as their raw
 * IEEE bits. Strings are measured in a first pass to write the byte-length prefix, then encoded in
 * a second pass.
 */
package app.serial.binary

import app.io.DataByteWriter
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.modules.SerializersModule

// Writes values big-endian; strings get a two-byte length prefix followed by modified UTF-8.
class BinaryEncoder(private val output: DataByteWriter, override val serializersModule: SerializersModule) : AbstractEncoder() {
  /**
   * The int count here is what decodeCollectionSize reads; elements then follow through this same
   * encoder.
   */
  override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
    encodeInt(collectionSize)
    return this
  }

  override fun encodeLong(value: Long) {
    output.writeLong(value)
  }

  override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
    encodeInt(index)
  }

  override fun encodeByte(value: Byte) {
    output.write(value)
  }

  override fun encodeBoolean(value: Boolean) {
    // One byte, 1 or 0; decodeBoolean treats any nonzero byte as true.
    encodeByte((if (value) 1 else 0).toByte())
  }

  override fun encodeNotNullMark() {
    encodeBoolean(true)
  }

  /**
   * The false marker, with nothing after it; encodeNotNullMark writes true before the value, and
   * decodeNotNullMark reads this byte.
   */
  override fun encodeNull() {
    encodeBoolean(false)
  }

  override fun encodeInt(value: Int) {
    output.writeInt(value)
  }

  override fun encodeShort(value: Short) {
    output.writeShort(value)
  }

  override fun encodeFloat(value: Float) {
    output.writeInt(java.lang.Float.floatToIntBits(value))
  }

  /**
   * Two bytes with the UTF-16 code unit, which decodeChar rebuilds.
   */
  override fun encodeChar(value: Char) {
    output.writeShort(value.code.toShort())
  }

  override fun encodeDouble(value: Double) {
    output.writeLong(java.lang.Double.doubleToLongBits(value))
  }

  @Suppress("DuplicatedCode")
  override fun encodeString(value: String) {
    val length = value.length

    // The first pass counts bytes with the same width rules as the writing loop below, so the
    // prefix matches what is written.
    var nBytes = 0
    for (i in 0 until length) {
      val c = value[i]
      if (c.code in 1..0x7F) {
        nBytes++
      }
      else if (c.code < 0x800) {
        nBytes += 2
      }
      else {
        nBytes += 3
      }
    }

    // ensure that is less than string length prefix
    require(nBytes < UShort.MAX_VALUE.toInt()) { "Encoded string too long: $nBytes bytes" }

    // High byte first, which the decoder reads back as an unsigned short.
    output.writeByte(((nBytes ushr 8) and 0xFF).toByte())
    output.writeByte(((nBytes ushr 0) and 0xFF).toByte())

    // chars in [1..127] take 1 byte
    // char 0 and chars in [128..2047] take 2 bytes
    // otherwise, 3 bytes
    for (c in value) {
      if (c.code in 1..0x7F) {
        // only starts with zero bit - 1 byte char
        output.writeByte(c.code.toByte())
      }
      else if (c.code > 0x07FF) {
        // For example, U+20AC gives 0xE2 0x82 0xAC.
        output.writeByte((0xE0 or ((c.code shr 12) and 0x0F)).toByte())
        output.writeByte((0x80 or ((c.code shr 6) and 0x3F)).toByte())
        output.writeByte((0x80 or ((c.code shr 0) and 0x3F)).toByte())
      }
      else { // 0 or in [128..0x7ff]
        // For example, 0xE9 gives 0xC3 0xA9, and char 0 gives 0xC0 0x80, so the output never holds
        // a zero byte.
        output.writeByte((0xC0 or ((c.code shr 6) and 0x1F)).toByte())
        output.writeByte((0x80 or ((c.code shr 0) and 0x3F)).toByte())
      }
    }
  }
}
