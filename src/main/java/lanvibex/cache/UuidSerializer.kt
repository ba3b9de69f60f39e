/*
 * Lets kotlinx.serialization write a UUID as one string value: serialize emits toString() and
 * deserialize passes the decoded text to the UUID constructor, so a round trip relies on that
 * constructor accepting toString output.
 */
package lanvibex.cache

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.lanvibex.common.UUID

object UuidSerializer : KSerializer<UUID> {
	override val descriptor: SerialDescriptor =
		PrimitiveSerialDescriptor("org.lanvibex.UUID", PrimitiveKind.STRING)
	override fun serialize(encoder: Encoder, value: UUID) {
		encoder.encodeString(value.toString())
	}
	override fun deserialize(decoder: Decoder): UUID {
		return UUID(decoder.decodeString())
	}
}
