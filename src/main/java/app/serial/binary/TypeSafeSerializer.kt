/*
 * Wraps a value serializer so that each encoded value is preceded by the value's serial name, and
 * decoding fails unless that name matches. The descriptor declares two elements: the name string
 * at index 0 and the value at index 1. serialize writes them in that order. deserialize checks the
 * name before it reads the value, so a value of the wrong type is never passed to the value
 * deserializer.
 */
package app.serial.binary

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Saves serialName like [PolymorphicSerializer], but uses key 0 like [ObjectSerializer].
 */
class TypeSafeSerializer<T : Any>(private val valueSerializer: KSerializer<T>) : KSerializer<T> {
  /**
   * The value element is marked nullable except for objects and enums; its own serialName embeds
   * the wrapped type's name.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
    serialName = "org.lanvibex.TypeSafe<${valueSerializer.descriptor.serialName}>",
  ) {
    // element0[0]: serialName
    element<String>("element0")

    // [1]: value, nullable unless it is an object or an enum
    val optValueDescriptor: SerialDescriptor =
      if (valueSerializer.descriptor.kind == StructureKind.OBJECT || valueSerializer.descriptor.kind == SerialKind.ENUM) valueSerializer.descriptor
      else valueSerializer.descriptor.nullable
    element("element1", optValueDescriptor)
  }

  override fun serialize(encoder: Encoder, value: T) {
    encoder.beginStructure(descriptor).run {
      encodeStringElement(descriptor, 0, valueSerializer.descriptor.serialName)
      // Index 1 always comes after index 0, which the sequential decode path depends on.
      encodeSerializableElement(descriptor, index = 1, serializer = valueSerializer, value = value)
      endStructure(descriptor)
    }
  }

  override fun deserialize(decoder: Decoder): T {
    return decoder.beginStructure(descriptor).run {
      var name: String? = null
      var result: Any? = null

      // If the hierarchy supports sequential decoding, we restrict supported types to ensure we never call `decodeSerializableElement`
      // with a deserializer of a wrong type.
      if (!decodeSequentially()) {
        while (true) {
          // Indexes may arrive in any order, but reaching index 1 before a name has been read
          // throws, so the name must come first.
          when (val index = decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> break
            0 -> {
              name = decodeStringElement(descriptor, index)
            }
            1 -> {
              val n = name ?: throw IllegalArgumentException("Could not find encoded serial name")
              if (n != valueSerializer.descriptor.serialName) {
                throw IllegalArgumentException("The supplied data is not of the required type: ${valueSerializer.descriptor.serialName}")
              }
              result = decodeSerializableElement(descriptor, index, deserializer = valueSerializer)
            }
            else -> throw SerializationException(
                "Invalid index in type safe deserialization of ${name ?: "unknown class"}\n Expected 0, 1 or DECODE_DONE(-1), but found $index"
            )
          }
        }
        // Only the value is required here; the decoded name was checked before the value was read.
        requireNotNull(result) { "Type safe value has not been read for class $name" }
      } else {
        // First, read the type name
        val className = decodeStringElement(descriptor, 0)
        // BinaryDecoder always reports sequential decoding, so it takes this branch: it reads the
        // name at element 0 and compares it exactly before reading the value.
        if (className != valueSerializer.descriptor.serialName) {
          throw IllegalArgumentException("The supplied data is not of the required type: ${valueSerializer.descriptor.serialName}")
        }

        result = decodeSerializableElement(descriptor, 1, valueSerializer)
      }
      endStructure(descriptor)
      // The cast is unchecked but holds, because result can only have come from valueSerializer.
      @Suppress("UNCHECKED_CAST")
      result as T
    }
  }

  override fun toString(): String = "TypeSafeSerializer(type: ${valueSerializer.descriptor.serialName})"
}
