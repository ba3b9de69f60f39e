/*
 * Enumerates client keys, each with a string code through Coded, and offers checks that sort a key
 * into the Jagger or MediaRewards family. Serialization goes through a nested serializer that
 * delegates every call to one EnumSerializer.
 */
package com.taldatix.measurementkit.model.common

import app.api2.Coded
import lanvibex.cache.EnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ClientKey.ClientKeySerializer::class)
enum class ClientKey(override val code: String) : Coded {

    JaggerForAndroid("jagger-android"),
    JaggerForIOs("jagger-ios"),
    MediaRewardsForAndroid("media-rewards-android"),
    MediaRewardsForIos("media-rewards-ios"),
    BeatgridAnalyticsDashboard("beatgrid-analytics-dashboard"),
    BeatgridPanelSync("beatgrid-panelsync"),
    /**
     * Only entry with an empty code; it is also the value handed to the serializer below as its
     * default.
     */
    Unsupported("");

    /**
     * Builds a fresh two-element set on every call; true only for JaggerForAndroid and
     * JaggerForIOs, so MediaRewardsForIos, for example, gives false.
     */
    fun isJagger(): Boolean = setOf(JaggerForAndroid, JaggerForIOs).contains(this)

    /**
     * Same check for the two MediaRewards keys; the Beatgrid keys and Unsupported belong to
     * neither family.
     */
    fun isMediaRewards(): Boolean = setOf(MediaRewardsForAndroid, MediaRewardsForIos).contains(this)

    internal class ClientKeySerializer : KSerializer<ClientKey> {

        private val enumSerializer = EnumSerializer(
            typeName = ClientKey::class.qualifiedName!!,
            values = values(),
            customNameResolver = emptyMap(),
            default = Unsupported
        )

        override val descriptor = enumSerializer.descriptor

        override fun deserialize(decoder: Decoder): ClientKey = enumSerializer.deserialize(decoder)

        override fun serialize(encoder: Encoder, value: ClientKey) {
            enumSerializer.serialize(encoder, value)
        }
    }
}
