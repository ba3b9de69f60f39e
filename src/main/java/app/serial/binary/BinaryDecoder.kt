/*
 * Reads back the byte stream that BinaryEncoder writes, driven by kotlinx.serialization. Each
 * decode call consumes the bytes its matching encode call wrote, so the reads must follow the
 * order of the writes. Structures carry no field tags: beginStructure returns a child decoder over
 * the same input, and that child's collectionSize caps the indices that decodeElementIndex hands
 * out. Numbers that are not delegated to the reader are assembled big-endian by readBytes. Strings
 * are a two-byte byte-length prefix followed by modified UTF-8.
 */
package app.serial.binary

import app.io.DataByteReader
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

class BinaryDecoder(
  private val input: DataByteReader,
  private var collectionSize: Int = 0,
  override val serializersModule: SerializersModule = EmptySerializersModule(),
) : AbstractDecoder() {
  /**
   * Next element index to hand out; it counts up from 0 per decoder instance.
   */
  private var elementIndex = 0

  /**
   * Assembles count bytes with the first byte as the most significant, e.g. 0x01 then 0x02 with
   * count 2 gives 0x0102; masking with 255 stops sign extension.
   */
  private fun readBytes(count: Int): Long {
    var x = 0L
    for (i in (count - 1) downTo 0) {
      val v: Int = input.read2().toInt() and 255
      x = x or (v.toLong() shl (i shl 3))
    }
    return x
  }

  override fun decodeByte(): Byte = input.read2()

  override fun decodeShort(): Short = input.readShort()

  override fun decodeInt(): Int = input.readInt()

  override fun decodeLong(): Long = readBytes(8)

  override fun decodeFloat(): Float = Float.fromBits(readBytes(4).toInt())

  override fun decodeDouble(): Double = Double.fromBits(readBytes(8))

  /**
   * A char is two bytes holding its UTF-16 code unit, matching encodeChar.
   */
  override fun decodeChar(): Char = readBytes(2).toInt().toChar()

  override fun decodeBoolean(): Boolean = input.read2().toInt() != 0

  override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = input.readInt()

  override fun decodeString(): String {
    // The prefix counts encoded bytes, not chars, so i tracks bytes read while j tracks chars
    // produced, and j can end below length.
    val length: Int = input.readShort().toInt() and 65535
    val chars = CharArray(length)
    var i = 0
    var j = 0
    while (i < length) {
      val b0 = (input.read2().toInt() and 255)
      // The top four bits pick the width: 0–7 is one byte, 12–13 is two, 14 is three, and anything
      // else is rejected.
      val mask = b0 shr 4
      when (mask) {
        // 1 byte
        0, 1, 2, 3, 4, 5, 6, 7 -> {
          chars[j] = b0.toChar()
          i++
          j++
        }
        // 2 bytes
        12, 13 -> {
          i += 2
          if (i > length) {
            throw IllegalStateException("malformed input: partial character at end")
          }
          val b1: Int = input.read2().toInt()
          if ((b1 and 192) != 128) {
            throw IllegalStateException("malformed input around byte ${i - 2}")
          }
          // For example, 0xC3 0xA9 gives (3 shl 6) or 0x29 = 0xE9.
          chars[j++] = ((b0 and 31) shl 6 or (b1 and 63)).toChar()
        }
        // 3 bytes
        14 -> {
          i += 3
          if (i > length) {
            throw IllegalStateException("malformed input: partial character at end")
          }
          val b1: Int = input.read2().toInt()
          val b2: Int = input.read2().toInt()
          if ((b1 and 192) != 128 || (b2 and 192) != 128) {
            throw IllegalStateException("malformed input around byte ${i - 4}")
          }
          chars[j++] = ((b0 and 15) shl 12 or ((b1 and 63) shl 6 or (b2 and 63))).toChar()
        }
        else -> {
          /* 10xx xxxx, 1111 xxxx */
          throw IllegalStateException("malformed input around byte $i")
        }
      }
    }
    return String(chars, 0, j)
  }

  /**
   * The child shares the input but sets its own element count and index, so nested structures
   * don't disturb the parent's counter.
   */
  override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
    return BinaryDecoder(input, descriptor.elementsCount, serializersModule)
  }

  override fun decodeCollectionSize(descriptor: SerialDescriptor): Int {
    // Also stores the size so decodeElementIndex stops after that many elements.
    return decodeInt().also { collectionSize = it }
  }

  override fun decodeNotNullMark(): Boolean = decodeBoolean()

  override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
    if (elementIndex == collectionSize) {
      return CompositeDecoder.DECODE_DONE
    }
    return elementIndex++
  }

  override fun decodeSequentially(): Boolean = true
}
