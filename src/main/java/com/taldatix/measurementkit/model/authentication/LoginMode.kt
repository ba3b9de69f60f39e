/*
 * Enum of login modes whose companion object acts as its own serializer, passing the descriptor,
 * encoding and decoding to one shared EnumSerializer.
 */
package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = LoginMode.Companion::class)
enum class LoginMode {
    Automatic,
    ForceSignIn,
    ForceSignUp;

    // Unknown values fall back to Automatic.
    companion object : KSerializer<LoginMode> {
        /**
         * Built once, with the enum's qualified name, all constants and Automatic as its last
         * argument.
         */
        val delegate = EnumSerializer(
            LoginMode::class.qualifiedName!!,
            values(),
            emptyMap(),
            Automatic,
        )

        /**
         * Read from the delegate on each access, so both report the same descriptor.
         */
        override val descriptor: SerialDescriptor
            get() = delegate.descriptor

        override fun serialize(encoder: Encoder, value: LoginMode) = delegate.serialize(encoder, value)

        override fun deserialize(decoder: Decoder): LoginMode = delegate.deserialize(decoder)
    }
}
