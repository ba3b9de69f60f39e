/*
 * Defines three version statuses and serializes them through the companion object, which forwards
 * descriptor, serialize and deserialize to one EnumSerializer built once.
 */
package com.taldatix.measurementkit.model.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

/**
 * Names the companion as this enum's serializer, so every kotlinx.serialization use of
 * VersionStatus goes through it.
 */
@Serializable(with = VersionStatus.Companion::class)
enum class VersionStatus {
    Ok,
    SuggestUpdate,
    ForceUpdate;

    // The companion object doubles as the serializer of this enum.
    companion object : KSerializer<VersionStatus> {

        private val enumSerializer =
            EnumSerializer(
                VersionStatus::class.qualifiedName!!,
                VersionStatus.values(),
                emptyMap(),
                Ok
            )

        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor

        override fun serialize(encoder: Encoder, value: VersionStatus) {
            enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): VersionStatus {
            return enumSerializer.deserialize(decoder)
        }
    }
}
