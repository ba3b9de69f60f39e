package format

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import org.lanvibex.model.support.Wrapped

/**
 * Serializes a [Wrapped] value as the value itself. A value that cannot be decoded (an unknown
 * subtype or enum constant sent by a newer server, say) becomes an empty Wrapped instead of
 * failing the whole list or set around it.
 */
class WrappedSerializer<T : Any>(private val valueSerializer: KSerializer<T>) : KSerializer<Wrapped<T>> {

    override val descriptor: SerialDescriptor = valueSerializer.descriptor.nullable

    override fun serialize(encoder: Encoder, value: Wrapped<T>) {
        val inner = value.value
        if (inner == null) encoder.encodeNull() else encoder.encodeSerializableValue(valueSerializer, inner)
    }

    override fun deserialize(decoder: Decoder): Wrapped<T> {
        if (decoder is JsonDecoder) {
            // The element is read whole first, so a failed decode leaves the input positioned
            // after it and the next element can still be read.
            val element = decoder.decodeJsonElement()
            return try {
                Wrapped(decoder.json.decodeFromJsonElement(valueSerializer, element))
            } catch (e: SerializationException) {
                Wrapped(null)
            } catch (e: IllegalArgumentException) {
                Wrapped(null)
            }
        }
        if (!decoder.decodeNotNullMark()) {
            return Wrapped(decoder.decodeNull())
        }
        return try {
            Wrapped(decoder.decodeSerializableValue(valueSerializer))
        } catch (e: SerializationException) {
            Wrapped(null)
        }
    }
}

/**
 * The values of these wrappers, leaving out the empty ones.
 */
fun <E : Any> List<Wrapped<E>>.unwrapAll(): List<E> = mapNotNull { it.value }

/**
 * The values of these wrappers, leaving out the empty ones, in the order of this set.
 */
fun <E : Any> Set<Wrapped<E>>.unwrapAll(): Set<E> = mapNotNullTo(LinkedHashSet()) { it.value }
