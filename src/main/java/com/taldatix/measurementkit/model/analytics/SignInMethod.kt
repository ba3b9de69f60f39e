/*
 * Enumerates sign-in methods and serializes them through a companion object that sends serialize,
 * deserialize and descriptor to one shared EnumSerializer.
 */
package com.taldatix.measurementkit.model.analytics

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(SignInMethod.Companion::class)
enum class SignInMethod {
    Unknown,
    Email,
    PhoneNumber,
    Apple,
    Google;

    // Falls back to Unknown for values that are not recognised
    companion object : KSerializer<SignInMethod> {
        /**
         * Built once from the enum's qualified name, all constants, an empty map and Unknown, so
         * every override below uses the same settings.
         */
        private val enumSerializer = EnumSerializer(
            SignInMethod::class.qualifiedName!!,
            SignInMethod.values(),
            emptyMap(),
            Unknown,
        )

        override fun serialize(
            encoder: Encoder,
            value: SignInMethod
        ) = enumSerializer.serialize(encoder, value)

        override fun deserialize(
            decoder: Decoder
        ): SignInMethod = enumSerializer.deserialize(decoder)

        /**
         * Read from the shared serializer on each access, so it always matches what serialize and
         * deserialize use.
         */
        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor
    }
}
