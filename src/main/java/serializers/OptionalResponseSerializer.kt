package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import org.lanvibex.model.common.OptionalResponse

/**
 * Reads and writes `{"response": value}`, where the value may be null or left out: a missing
 * response decodes as null, which is how the server says it has no answer (no country known for
 * an address, say).
 */
class OptionalResponseSerializer<R>(private val responseSerializer: KSerializer<R>) : KSerializer<OptionalResponse<R>> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("org.lanvibex.model.common.OptionalResponse", responseSerializer.descriptor) {
            element("response", responseSerializer.descriptor.nullable, isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: OptionalResponse<R>) {
        encoder.encodeStructure(descriptor) {
            @Suppress("UNCHECKED_CAST")
            encodeNullableSerializableElement(descriptor, 0, responseSerializer as KSerializer<Any>, value.response)
        }
    }

    override fun deserialize(decoder: Decoder): OptionalResponse<R> = decoder.decodeStructure(descriptor) {
        var response: R? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> {
                    @Suppress("UNCHECKED_CAST")
                    response = decodeNullableSerializableElement(descriptor, 0, responseSerializer as KSerializer<Any>, response) as R?
                }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected element index: $index")
            }
        }
        @Suppress("UNCHECKED_CAST")
        OptionalResponse(response as R)
    }
}
