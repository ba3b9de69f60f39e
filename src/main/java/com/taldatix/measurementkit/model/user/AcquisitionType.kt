/*
 * Lists the acquisition channels and acts as its own serializer. The enum's @Serializable
 * annotation points kotlinx.serialization at the companion object. The companion forwards every
 * encode, decode and descriptor request to one shared EnumSerializer delegate.
 */
package com.taldatix.measurementkit.model.user

import lanvibex.cache.EnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = AcquisitionType.Companion::class)
enum class AcquisitionType {
    Organic,
    Referral,
    Campaign,
    Unknown;

    // Unrecognised values decode to Unknown
    companion object : KSerializer<AcquisitionType> {
        /**
         * Built once from all four constants with an empty custom-name map, and shared by
         * serialize, deserialize and descriptor so that all three work from the same set of
         * values.
         */
        private val delegate = EnumSerializer(
            typeName = AcquisitionType::class.qualifiedName!!,
            values = AcquisitionType.values(),
            customNameResolver = emptyMap(),
            default = AcquisitionType.Unknown
        )

        override fun serialize(encoder: Encoder, value: AcquisitionType) {
            delegate.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): AcquisitionType {
            return delegate.deserialize(decoder)
        }

        /**
         * Returning the delegate's descriptor keeps the schema the same as what the delegate
         * writes and reads.
         */
        override val descriptor: SerialDescriptor get() = delegate.descriptor
    }
}
