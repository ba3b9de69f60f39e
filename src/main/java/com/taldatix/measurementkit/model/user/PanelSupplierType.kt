/*
 * Lists the kinds of panel supplier and makes the companion object the enum's KSerializer, which
 * sends descriptor, serialize and deserialize through one EnumSerializer created along with the
 * companion.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = PanelSupplierType.Companion::class)
public enum class PanelSupplierType {
    AffiliateNetwork,
    AdNetwork,
    PanelCompany,
    Unknown;

    // Unknown values fall back to Unknown.
    companion object : KSerializer<PanelSupplierType> {
        /**
         * Built once per companion; the type name is the enum's fully qualified name, which is
         * non-null for this top-level enum.
         */
        private val enumSerializer =
            EnumSerializer(
                typeName = PanelSupplierType::class.qualifiedName!!,
                values = enumValues(),
                customNameResolver = emptyMap(),
                default = Unknown
            )

        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor

        override fun serialize(encoder: Encoder, value: PanelSupplierType) {
            enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): PanelSupplierType =
            enumSerializer.deserialize(decoder)
    }
}
