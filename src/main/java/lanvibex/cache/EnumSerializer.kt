package lanvibex.cache

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes an enum as a plain string: the name from [customNameResolver] when it has one for
 * the value, otherwise the constant's name. Decoding accepts either form and maps any unknown
 * string to [default], so values added on the server side never break decoding.
 */
open class EnumSerializer<T : Enum<T>>(
    typeName: String,
    values: Array<T>,
    private val customNameResolver: Map<T, String> = emptyMap(),
    private val default: T
) : KSerializer<T> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(typeName, PrimitiveKind.STRING)

    /**
     * Custom names are entered after the constant names, so they win when both spell the same
     * text.
     */
    private val byName: Map<String, T> = HashMap<String, T>().apply {
        values.forEach { put(it.name, it) }
        customNameResolver.forEach { (value, name) -> put(name, value) }
    }

    fun nameOf(value: T): String = customNameResolver[value] ?: value.name

    fun valueOf(name: String): T = byName[name] ?: default

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeString(nameOf(value))
    }

    override fun deserialize(decoder: Decoder): T = valueOf(decoder.decodeString())
}
