/*
 * Lists the states of an authenticity check and makes the enum serializable by having its
 * companion object act as the KSerializer. The companion forwards the descriptor, encoding and
 * decoding to one EnumSerializer held in a private field, so every use of the enum shares that
 * instance.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = AuthenticityCheckState.Companion::class)
enum class AuthenticityCheckState {
    NotYetValidated,
    Validated,
    MaxTriesReached,
    Unsupported;

    companion object : KSerializer<AuthenticityCheckState> {
        /**
         * Built from the qualified class name, every enum constant, an empty map and Unsupported
         * as its last argument.
         */
        private val enumSerializer = EnumSerializer(
            AuthenticityCheckState::class.qualifiedName!!,
            AuthenticityCheckState.values(),
            emptyMap(),
            AuthenticityCheckState.Unsupported
        )
        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor

        override fun serialize(encoder: Encoder, value: AuthenticityCheckState) {
            enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): AuthenticityCheckState {
            return enumSerializer.deserialize(decoder)
        }
    }
}
