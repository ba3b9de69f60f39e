/*
 * Defines three assignment modes and makes the companion object the enum's serializer, forwarding
 * every call to one shared delegate.
 */
package com.taldatix.measurementkit.model.surveys

import lanvibex.cache.EnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Routes kotlinx serialization of this enum through the companion instead of the generated enum
 * serializer.
 */
@Serializable(with = AssignMode.Companion::class)
enum class AssignMode {
    Add,
    Remove,
    Set;

    // Unknown values decode to Set
    companion object : KSerializer<AssignMode> {
        /**
         * Built once from the enum's simple name and its values; Set, passed last, matches the
         * fallback noted above.
         */
        val delegate = EnumSerializer(
            AssignMode::class.simpleName!!,
            AssignMode.values(),
            emptyMap(),
            AssignMode.Set
        )

        override val descriptor: SerialDescriptor
            get() = delegate.descriptor

        override fun serialize(encoder: Encoder, value: AssignMode) {
            delegate.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): AssignMode = delegate.deserialize(decoder)
    }
}
