/*
 * Lists client groups, each carrying a string code through the Coded interface, and serializes
 * them with a nested serializer whose descriptor, deserialize and serialize all delegate to a
 * single EnumSerializer.
 */
package com.taldatix.measurementkit.model.common

import app.api2.Coded
import lanvibex.cache.EnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ClientGroup.ClientGroupSerializer::class)
enum class ClientGroup(override val code: String) : Coded {

    Jagger("jagger"),
    MediaRewards("media-rewards"),
    Default("default");

    internal class ClientGroupSerializer : KSerializer<ClientGroup> {

        /**
         * Takes values() in declaration order and an empty custom name map; Default is the value
         * passed to it as default, mirroring the other enum serializers in this package.
         */
        private val enumSerializer = EnumSerializer(
            typeName = ClientGroup::class.qualifiedName!!,
            values = values(),
            customNameResolver = emptyMap(),
            default = Default
        )

        override val descriptor = enumSerializer.descriptor

        override fun deserialize(decoder: Decoder): ClientGroup = enumSerializer.deserialize(decoder)

        override fun serialize(encoder: Encoder, value: ClientGroup) {
            enumSerializer.serialize(encoder, value)
        }
    }
}
