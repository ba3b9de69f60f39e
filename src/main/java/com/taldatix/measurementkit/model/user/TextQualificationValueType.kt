/*
 * Lists the value formats a text qualification may take; its companion object is the annotated
 * KSerializer and forwards serialize, deserialize and descriptor to a single EnumSerializer.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = TextQualificationValueType.TextQualificationValueTypeSerializer::class)
enum class TextQualificationValueType {
    Text,
    EmailAddress,
    PostalCode,
    Password,
    Uri,
    Number,
    Phone,
    Name;

    /**
     * The EnumSerializer gets every constant from values() and the fully qualified type name,
     * which is non-null because this enum is a named class.
     */
    companion object TextQualificationValueTypeSerializer: KSerializer<TextQualificationValueType> {
        // Unknown values fall back to Text
        private val enumSerializer =
            EnumSerializer(TextQualificationValueType::class.qualifiedName!!, values(), emptyMap(), Text)
        override fun serialize(encoder: Encoder, value: TextQualificationValueType) {
            enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): TextQualificationValueType {
            return enumSerializer.deserialize(decoder)
        }

        /**
         * The getter reads the shared EnumSerializer on each access, so schema, encoding and
         * decoding all come from one instance.
         */
        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor
    }
}
