/*
 * Lists the fixed task kinds, each with a string code used on the wire. The companion object is
 * itself the KSerializer. It forwards encoding, decoding and the descriptor to one EnumSerializer
 * built from every constant, with Unknown supplied as the default constant.
 */
package com.taldatix.measurementkit.model.gamification

import app.api2.Coded
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import lanvibex.cache.EnumSerializer

/**
 * Pointing at the companion makes every serialization of this enum go through the delegating
 * serializer below.
 */
@Serializable(with = StaticTaskType.Companion::class)
enum class StaticTaskType(override val code: String) : Coded {

    VerifyEmail("verify-email"),
    VerifyProfile("verify-profile"),
    PingSupport("ping-support"),
    MeasurementOnboarding("measurement-onboarding"),
    VerifyPhoneNumber("verify-phonenumber"),
    ConfirmPhoneNumber("confirm-phonenumber"),
    Gashapon("gashapon"),
    Referral("referral"),
    ReferralConversion("referral-conversion"),
    /**
     * Unknown is the catch-all constant, and StaticTask titles it with the generic UNKNOWN key.
     */
    Unknown("");

    companion object : KSerializer<StaticTaskType> {

        /**
         * This is created once per class load and shared by all three overrides. qualifiedName is
         * non-null for this named enum, so the !! does not throw.
         */
        private val enumSerializer =
            EnumSerializer(
                StaticTaskType::class.qualifiedName!!,
                values(),
                emptyMap(),
                Unknown
            )

        override fun serialize(encoder: Encoder, value: StaticTaskType) {
            enumSerializer.serialize(encoder, value)
        }

        override fun deserialize(decoder: Decoder): StaticTaskType {
            return enumSerializer.deserialize(decoder)
        }

        /**
         * The getter reads from the same delegate on each access, so the descriptor always matches
         * the encoding.
         */
        override val descriptor: SerialDescriptor get() = enumSerializer.descriptor
    }
}
