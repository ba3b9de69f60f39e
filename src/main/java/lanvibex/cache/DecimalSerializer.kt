/*
 * Lets kotlinx.serialization write a Decimal as one string value and read it back: serialize emits
 * toString() and deserialize passes the decoded text to the Decimal constructor, so a value
 * round-trips only if that constructor accepts what toString produces.
 */
package lanvibex.cache

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.lanvibex.common.Decimal

object DecimalSerializer : KSerializer<Decimal> {
	override val descriptor: SerialDescriptor =
		PrimitiveSerialDescriptor("org.lanvibex.Decimal", PrimitiveKind.STRING)
	override fun serialize(encoder: Encoder, value: Decimal) {
		encoder.encodeString(value.toString())
	}
	override fun deserialize(decoder: Decoder): Decimal {
		return Decimal(decoder.decodeString())
	}
}
