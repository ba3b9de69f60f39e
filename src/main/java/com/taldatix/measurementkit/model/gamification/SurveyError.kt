/*
 * Defines the survey failure reasons that are exchanged in serialized form, with the companion
 * object acting as the enum's own KSerializer. The companion builds one EnumSerializer from every
 * constant and forwards each serialize and deserialize call to it. The reported descriptor is the
 * delegate's.
 */
package com.taldatix.measurementkit.model.gamification

import lanvibex.cache.EnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// These errors needs to be sent as is, do not change the names of the enum values
@Serializable(with = SurveyError.Companion::class)
enum class SurveyError {
    MarketplaceTechnicalError,
    ReconciledTermination,
    SurveyTechnicalError,
    SurveyIndustryConflict,
    SurveyGroupConflict,
    SurveyNavigationFailure,
    BasicQualificationMismatch,
    CustomQualificationMismatch,
    QualificationAnswerFailure,
    UserAbort,
    MaxSurveysReached,
    MaxTimeReached,
    SurveySpeeding,
    SurveyAuthentication,
    SurveyAnswerQuality,
    DuplicateIpAddress,
    BlockedIpAddress,
    InvalidNetworkTraffic,
    DuplicateSession,
    BlockedSession,
    GeoMismatch,
    FraudulentUser,
    EncryptionFailure,
    PrivacyPolicyRejection,
    SupplierQuotaReached,
    SurveyQuotaReached,
    SurveyClosed,
    RevenueOutsideLimits,
    SecurityFailure,
    MinAgeNotSatisfied,
    NoneAvailable,
    NotQualified,
    BlockedCountry,
    SuspiciousUser,
    InvalidUserAgent,
    Unknown;

    // Unrecognised values decode to Unknown
    companion object : KSerializer<SurveyError> {
        /**
         * Built once when the companion is initialized. entries.toTypedArray() passes every
         * constant in declaration order, so a newly added constant reaches the delegate without
         * editing this call.
         */
        private val enumSerializer = EnumSerializer(
            typeName = SurveyError::class.java.name,
            values = SurveyError.entries.toTypedArray(),
            customNameResolver = emptyMap(),
            default = Unknown,
        )

        /**
         * Exposing the delegate's descriptor keeps the schema that is reported consistent with
         * what serialize and deserialize actually read and write.
         */
        override val descriptor: SerialDescriptor = enumSerializer.descriptor

        /**
         * Pure pass-through, so the encoded form is whatever the delegate writes for this value.
         */
        override fun serialize(encoder: Encoder, value: SurveyError) {
            enumSerializer.serialize(encoder, value)
        }

        /**
         * Pure pass-through, so any fallback on decoding comes from the delegate's default
         * setting.
         */
        override fun deserialize(decoder: Decoder): SurveyError {
            return enumSerializer.deserialize(decoder)
        }
    }
}
