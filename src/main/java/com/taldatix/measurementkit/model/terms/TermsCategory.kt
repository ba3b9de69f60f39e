/*
 * Enum of terms categories whose serialization goes through a companion object rather than the
 * generated serializer. The companion implements KSerializer by forwarding every call to one
 * EnumSerializer, which is built with Unknown as its default.
 */
package com.taldatix.measurementkit.model.terms

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(TermsCategory.Companion::class)
public enum class TermsCategory {

    AnalyticsStorage,

    AdUserData,

    /**
     * Fallback for values not known to this client
     */
    Unknown;

    public companion object : KSerializer<TermsCategory> {
        /**
         * Built once with all enum constants, no custom name mappings and Unknown as the default.
         */
        private val delegate = EnumSerializer(
            typeName = TermsCategory::class.java.name,
            values = values(),
            customNameResolver = emptyMap(),
            default = Unknown
        )

        /**
         * The descriptor, decode and encode all use the same delegate, so the three stay
         * consistent.
         */
        override val descriptor: SerialDescriptor get() = delegate.descriptor

        override fun deserialize(decoder: Decoder): TermsCategory = delegate.deserialize(decoder)

        override fun serialize(encoder: Encoder, value: TermsCategory) = delegate.serialize(encoder, value)
    }
}
