package org.lanvibex.model.core

import app.api2.Coded
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encoded as a bare string, not as an object holding a code field.
 */
@Serializable(with = LiteralKey.Companion::class)
data class LiteralKey(override val code: String): Coded, Comparable<LiteralKey> {
	/**
	 * Serializes [LiteralKey]s to and from String.
	 */
	companion object : KSerializer<LiteralKey> {
		/**
		 * Actual encoding goes through the built-in String serializer.
		 */
		private val impl = String.serializer()

		/**
		 * STRING kind matches the plain string that serialize writes and deserialize reads.
		 */
		override val descriptor: SerialDescriptor =
			PrimitiveSerialDescriptor("org.lanvibex.model.core.LiteralKey", PrimitiveKind.STRING)

		/**
		 * Creates the key representing a literal with the given code.
		 *
		 * @param code Identifier of the literal.
		 * @return The key.
		 */
		@JvmStatic
		fun of(code: String) = LiteralKey(code)

		override fun serialize(encoder: Encoder, value: LiteralKey) =
			impl.serialize(encoder, value.code)

		/**
		 * The decoded string becomes the code as is, with no check.
		 */
		override fun deserialize(decoder: Decoder) =
			LiteralKey(impl.deserialize(decoder))
	}

	/**
	 * Compares this literal with another by their codes.
	 *
	 * @param other The other literal.
	 * @return `0` if the two have the same code, `< 0` if this literal precedes the other according to natural
	 * order, otherwise `> 0`.
	 */
	override fun compareTo(other: LiteralKey) = code.compareTo(other.code)

	/**
	 * Returns the literal key code.
	 *
	 * @return Literal Key code.
	 */
	override fun toString() = code
}
