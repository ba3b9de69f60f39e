/*
 * Serializes the TrustLockReason enum with a custom companion serializer that hands every
 * operation to one EnumSerializer, built from the enum's type name and all four constants.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.gamification.reward.TrustLockBase
import lanvibex.cache.EnumSerializer

@Serializable(with = TrustLockReason.Companion::class)
internal enum class TrustLockReason : TrustLockBase {
    TrendingPositive, TrendingNegative, Volatile, Inactive;

    /**
     * Because the companion is itself the KSerializer, the Serializable annotation can point at
     * it, and descriptor, serialize and deserialize all share the single enumSerializer instance.
     */
    companion object : KSerializer<TrustLockReason> {
        private val enumSerializer = EnumSerializer(
            TrustLockReason::class.java.typeName,
            TrustLockReason.values(),
            emptyMap(),
            Inactive
        )

        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor

        override fun serialize(encoder: Encoder, value: TrustLockReason) {
            enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): TrustLockReason {
            return enumSerializer.deserialize(decoder)
        }
    }
}
