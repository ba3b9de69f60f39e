/*
 * Lists the outcomes a survey attempt can reach and groups them into success or not through
 * isSuccess. Serialization passes through the companion object to an EnumSerializer delegate, the
 * same way SurveyPlatformType does.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

@Serializable(with = SurveyStatus.Companion::class)
enum class SurveyStatus {
    Started,
    Completed,
    Terminated,
    Pending,
    Invalid;

    /**
     * True only for Pending and Completed, so a pending outcome counts as a success just as a
     * completed one does; Started, Terminated and Invalid are all false.
     */
    val isSuccess: Boolean
        get() =
            this == Pending || this == Completed

    // Unknown values decode as Invalid.
    companion object : KSerializer<SurveyStatus> {
        /**
         * Built once with the companion from every constant, with Invalid passed as the final
         * argument.
         */
        private val delegate = EnumSerializer(
            SurveyStatus::class.qualifiedName!!,
            values(),
            emptyMap(),
            Invalid
        )

        override val descriptor: SerialDescriptor
            get() = delegate.descriptor

        override fun serialize(encoder: Encoder, value: SurveyStatus) =
            delegate.serialize(encoder, value)

        override fun deserialize(decoder: Decoder): SurveyStatus =
            delegate.deserialize(decoder)
    }
}
