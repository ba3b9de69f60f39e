/*
 * A serializable enum of permission and tracking features that implements Feature. The companion
 * serves as its serializer and hands every call to one shared EnumSerializer built over all of the
 * enum's values.
 */
package com.taldatix.measurementkit.model.measurement

import lanvibex.cache.Feature
import lanvibex.cache.EnumSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Naming the companion here makes kotlinx use it wherever this enum is serialized, including as a
 * field of other classes.
 */
@Serializable(with = MeasurementStateFeatureFlag.Companion::class)
enum class MeasurementStateFeatureFlag: Feature {
    Location,
    Microphone,
    Notification,

    AppTracking,
    AdTracking,

    /**
     * Unknown is the fallback value given to the EnumSerializer below.
     */
    Unknown;

    // Values not known to this enum decode as Unknown.
    companion object : KSerializer<MeasurementStateFeatureFlag> {
        /**
         * Built from values(), so a newly added entry is covered without further changes.
         */
        private val enumSerializer = EnumSerializer(
            MeasurementStateFeatureFlag::class.qualifiedName!!,
            MeasurementStateFeatureFlag.values(),
            emptyMap(),
            Unknown
        )

        override val descriptor: SerialDescriptor get() {
            return enumSerializer.descriptor
        }

        override fun serialize(encoder: Encoder, value: MeasurementStateFeatureFlag) {
            return enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): MeasurementStateFeatureFlag {
            return enumSerializer.deserialize(decoder)
        }
    }
}
