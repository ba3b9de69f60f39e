/*
 * Enumerates the feedback statuses for a survey and attaches serialization, a native-survey flag
 * and a localized label to each one. The companion forwards encoding and decoding to an
 * EnumSerializer built from all entries. nativeSurveyStatuses filters the entries through
 * isApplicableForNative. localizedName maps each value to a StringKey and asks the Localizer to
 * format it.
 */
package com.taldatix.measurementkit.model.gamification

import app.api2.Localizer
import app.measurement.tasks.StringKey
import lanvibex.cache.EnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = SurveyFeedbackStatus.Companion::class)
enum class SurveyFeedbackStatus {
    TooLong,
    Repetitive,
    TechnicalError,
    GotStuck,
    LowReward,
    TerminatedMidway,
    Irrelevant,
    Unclear,
    TooPersonal,
    BadUI,
    AlreadyClosed,
    Other;

    /**
     * The when has no else branch, so adding a constant fails to compile until it is placed in one
     * of the two groups. Eight of the twelve constants are true.
     */
    val isApplicableForNative: Boolean
        get() = when (this) {
            TooLong,
            Repetitive,
            TechnicalError,
            LowReward,
            Irrelevant,
            Unclear,
            TooPersonal,
            Other -> true
            GotStuck,
            TerminatedMidway,
            BadUI,
            AlreadyClosed -> false
        }

    /**
     * The result does not depend on the receiver and is recomputed on every access. It yields
     * TooLong, Repetitive, TechnicalError, LowReward, Irrelevant, Unclear, TooPersonal and Other,
     * in declaration order.
     */
    val nativeSurveyStatuses: List<SurveyFeedbackStatus>
        get() = SurveyFeedbackStatus.entries.filter { it.isApplicableForNative }

    // Unrecognised values decode to Other
    companion object : KSerializer<SurveyFeedbackStatus> {
        private val delegate = EnumSerializer(
            typeName = SurveyFeedbackStatus::class.java.name,
            values = SurveyFeedbackStatus.entries.toTypedArray(),
            customNameResolver = emptyMap(),
            default = Other,
        )

        /**
         * Taken from the delegate so that the reported schema matches the encoded values.
         */
        override val descriptor = delegate.descriptor

        override fun serialize(encoder: Encoder, value: SurveyFeedbackStatus) {
            delegate.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): SurveyFeedbackStatus {
            return delegate.deserialize(decoder)
        }
    }

    /**
     * This when is also exhaustive, so each new constant must be given its own StringKey before
     * the code compiles.
     */
    fun localizedName(stringRepository: Localizer): String {
        val key = when(this) {
            TooLong -> StringKey.SURVEY_STATUS_TOO_LONG
            Repetitive -> StringKey.SURVEY_STATUS_REPETITIVE
            TechnicalError -> StringKey.SURVEY_STATUS_TECHNICAL_ERROR
            GotStuck -> StringKey.SURVEY_STATUS_GOT_STUCK
            LowReward -> StringKey.SURVEY_STATUS_LOW_REWARD
            TerminatedMidway -> StringKey.SURVEY_STATUS_TERMINATED_MIDWAY
            Irrelevant -> StringKey.SURVEY_STATUS_IRRELEVANT
            Unclear -> StringKey.SURVEY_STATUS_UNCLEAR
            TooPersonal -> StringKey.SURVEY_STATUS_TOO_PERSONAL
            BadUI -> StringKey.SURVEY_STATUS_BAD_UI
            AlreadyClosed -> StringKey.SURVEY_STATUS_ALREADY_CLOSED
            Other -> StringKey.SURVEY_STATUS_OTHER
        }

        // The key is formatted with no extra arguments, so the returned text is exactly what the
        // Localizer yields for that key.
        return stringRepository.format(key)
    }
}
