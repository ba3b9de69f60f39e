/*
 * Defines the three audio background modes and routes their serialization through a nested
 * serializer that hands the descriptor, decoding and encoding to one EnumSerializer instead of the
 * plugin-generated serializer.
 */
package com.taldatix.measurementkit.model.common

import lanvibex.cache.EnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = AudioBackgroundMode.AudioBackgroundModeSerializer::class)
enum class AudioBackgroundMode {

    Ask,
    Enabled,
    Disabled;

    internal class AudioBackgroundModeSerializer : KSerializer<AudioBackgroundMode> {

        /**
         * Built once per serializer instance from values() in declaration order, with no custom
         * names and Disabled passed as its default; all three members below delegate to this
         * object.
         */
        private val enumSerializer = EnumSerializer(
            typeName = AudioBackgroundMode::class.qualifiedName!!,
            values = AudioBackgroundMode.values(),
            customNameResolver = emptyMap(),
            default = Disabled
        )

        override val descriptor = enumSerializer.descriptor

        override fun deserialize(decoder: Decoder): AudioBackgroundMode = enumSerializer.deserialize(decoder)

        override fun serialize(encoder: Encoder, value: AudioBackgroundMode) {
            enumSerializer.serialize(encoder, value)
        }
    }
}
