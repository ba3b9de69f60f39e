/*
 * Models a user's gender, giving each constant a fixed integer identifier, and makes the companion
 * object its own KSerializer, which passes every call to one shared EnumSerializer.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = Gender.Companion::class)
public enum class Gender {
    Male,
    Female,
    Other;
    /**
     * Male maps to 1, Female to 2 and Other to 3; this mapping is not passed to the serializer.
     */
    val identifier: Int
        get() = when (this) {
            Male -> 1
            Female -> 2
            Other -> 3
        }

    // Unknown values fall back to Other.
    companion object : KSerializer<Gender> {
        /**
         * qualifiedName is non-null for a named top-level enum, so the !! cannot throw here.
         */
        private val enumSerializer =
            EnumSerializer(
                typeName = Gender::class.qualifiedName!!,
                values = enumValues(),
                customNameResolver = emptyMap(),
                default = Other
            )
        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor

        override fun serialize(encoder: Encoder, value: Gender) {
            enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): Gender =
            enumSerializer.deserialize(decoder)
    }
}
