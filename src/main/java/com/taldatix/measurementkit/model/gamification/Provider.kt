/*
 * Enumerates providers and serializes them through its own companion, which delegates to a wrapped
 * EnumSerializer whose fallback is Unknown.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = Provider.Companion::class)
enum class Provider {
	/**
	 * Unknown must stay a member because it is passed as the fallback value.
	 */
	Lucid, Pollfish, Beatgrid, Eden, Tango, Unknown;

	// Values without a mapping are decoded as Unknown
	companion object : KSerializer<Provider> {
		/**
		 * Built from every enum constant with an empty map, so no custom names are set.
		 */
		private val enumSerializer = EnumSerializer<Provider>(Provider::class.qualifiedName!!, values(), emptyMap(), Unknown)
		override fun serialize(encoder: Encoder, value: Provider) = enumSerializer.serialize(encoder, value)
		override fun deserialize(decoder: Decoder) = enumSerializer.deserialize(decoder)
		/**
		 * Delegated so the descriptor matches the wrapped serializer's output.
		 */
		override val descriptor: SerialDescriptor get() = enumSerializer.descriptor
	}
}
