/*
 * Defines prize tiers, each with a localized title and a numeric ranking. Serialization goes
 * through the companion object, which forwards every call to one EnumSerializer built with Unknown
 * as its fallback entry.
 */
package com.taldatix.measurementkit.model.reward

import app.api2.Localizer
import app.measurement.tasks.StringKey
import lanvibex.cache.EnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = PrizeLevel.Companion::class)
enum class PrizeLevel {

    Bronze,
    Silver,
    Gold,
    Platinum,
    Unknown;

    /**
     * Each entry has its own string key, and this `when` must cover every entry, so adding a tier
     * needs a new key and a new branch.
     */
    fun title(localizedStringRepository: Localizer): String {
        return when (this) {
            Bronze -> localizedStringRepository.resolve(StringKey.LEVEL_BRONZE_TITLE)
            Silver -> localizedStringRepository.resolve(StringKey.LEVEL_SILVER_TITLE)
            Gold -> localizedStringRepository.resolve(StringKey.LEVEL_GOLD_TITLE)
            Platinum -> localizedStringRepository.resolve(StringKey.LEVEL_PLATINUM_TITLE)
            Unknown -> localizedStringRepository.resolve(StringKey.LEVEL_UNKNOWN_TITLE)
        }
    }

    /**
     * Bronze is 1 and Platinum is 4. Unknown is 0, so it ranks below every named tier.
     */
    val ranking: Int
        get() {
            return when (this) {
                Bronze -> 1
                Silver -> 2
                Gold -> 3
                Platinum -> 4
                Unknown -> 0
            }
        }

    // Serializer that maps unrecognised values to Unknown.
    companion object : KSerializer<PrizeLevel> {
        /**
         * Built once with the companion. Serialize, deserialize and descriptor all forward to it,
         * so encoding, decoding and the descriptor stay consistent.
         */
        private val enumSerializer = EnumSerializer(
            PrizeLevel::class.java.simpleName,
            PrizeLevel.values(),
            emptyMap(),
            PrizeLevel.Unknown,
        )

        override fun serialize(encoder: Encoder, value: PrizeLevel) = enumSerializer.serialize(encoder, value)

        override fun deserialize(decoder: Decoder) = enumSerializer.deserialize(decoder)

        override val descriptor: SerialDescriptor
            get() = enumSerializer.descriptor
    }
}
