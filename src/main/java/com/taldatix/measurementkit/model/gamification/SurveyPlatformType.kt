/*
 * Lists the platforms a survey can run on. The companion object serves as the enum's own
 * KSerializer and passes the descriptor, encoding and decoding to a single EnumSerializer delegate
 * built from all constants.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = SurveyPlatformType.Companion::class)
enum class SurveyPlatformType {
    /**
     * SurveyOpportunityTask uses this as the default platformType.
     */
    Web,
    Native,
    Unsupported;

    // Unknown values decode as Unsupported.
    companion object : KSerializer<SurveyPlatformType> {
        /**
         * Created once with the companion; qualifiedName is non-null for a named enum class, so
         * the !! cannot throw here.
         */
        private val delegate = EnumSerializer(
            SurveyPlatformType::class.qualifiedName!!,
            values(),
            emptyMap(),
            Unsupported
        )

        override val descriptor: SerialDescriptor
            get() = delegate.descriptor

        override fun serialize(encoder: Encoder, value: SurveyPlatformType) =
            delegate.serialize(encoder, value)

        override fun deserialize(decoder: Decoder): SurveyPlatformType =
            delegate.deserialize(decoder)
    }
}
