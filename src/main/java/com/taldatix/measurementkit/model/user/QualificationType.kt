/*
 * Lists kinds of qualification and serializes them through a companion object that acts as the
 * KSerializer named in the annotation, passing each call to one EnumSerializer.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = QualificationType.QualificationTypeSerializer::class)
enum class QualificationType {
    Name,
    Gender,
    BirthDate,
    PostalCode,
    Age,
    City,
    CityPopulation,
    County,
    State,
    None;

    /**
     * As the companion, this object is built after the constants exist, so values() and None are
     * ready for the EnumSerializer; qualifiedName is non-null for this named class.
     */
    companion object QualificationTypeSerializer: KSerializer<QualificationType> {
        // Unknown values fall back to None
        private val enumSerializer =
            EnumSerializer(QualificationType::class.qualifiedName!!, values(), emptyMap(), None)
        override fun serialize(encoder: Encoder, value: QualificationType) {
            enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): QualificationType {
            return enumSerializer.deserialize(decoder)
        }

        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor
    }
}
