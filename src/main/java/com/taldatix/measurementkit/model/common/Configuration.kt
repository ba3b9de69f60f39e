/*
 * Holds the app's configuration as a serializable data class in which every constructor field has
 * a default, so decoding with kotlinx.serialization fills any absent key from that default. The
 * five per-activity XP rates are summed once at construction into totalXpPerMinute, which
 * fullBoostXp and maxXp use as their default rate and multiply by daily minutes and
 * boostMovingAverageDays. The app-tracking interval and include pattern are kept as raw values and
 * converted to Duration and Regex only on first access.
 */
package com.taldatix.measurementkit.model.common

import lanvibex.cache.DecimalSerializer
import com.taldatix.measurementkit.model.rating.ReminderThreshold
import format.safeListOf
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.Reward
import org.lanvibex.model.support.SafeList

@Serializable
data class Configuration(
    val enabledCountries: Set<String> = emptySet(),

    val appUrl: String = "",
    val privacyUrl: String? = null,
    val termsUrl: String? = null,
    val faqUrl: String? = null,
    val otherUrls: Map<String, String> = emptyMap(),

    val isTestVersion: Boolean = false,
    val isMeasurementEnabled: Boolean = false,
    val defaultAudioBackgroundMode: AudioBackgroundMode = AudioBackgroundMode.Disabled,

    @Serializable(DecimalSerializer::class)
    val audioXpPerMinute: Decimal = Decimal.of(5),

    @Serializable(DecimalSerializer::class)
    val geoXpPerMinute: Decimal = Decimal.of(4),

    @Serializable(DecimalSerializer::class)
    val appXpPerMinute: Decimal = Decimal.of(0),

    @Serializable(DecimalSerializer::class)
    val adXpPerMinute: Decimal = Decimal.of(0),

    @Serializable(DecimalSerializer::class)
    val notificationXpPerMinute: Decimal = Decimal.of(1),

    val boostMovingAverageDays: Long = 7L,

    val audioTargetMinutesPerDay: Long = 9 * 60L,

    val boostMinValue: Long = 10L,

    val fingerPrintFileDurationSeconds: Long = DEFAULT_FINGERPRINT_FILE_DURATION.toLong(DurationUnit.SECONDS),
    val fingerPrintServerUrls: Map<String, String> = emptyMap(),

    val nextMaintenanceWindow: ServerMaintenanceWindow? = null,

    val versionStatus: VersionStatus = VersionStatus.Ok,

    @SerialName("ratingThresholds")
    val ratingReminderThresholds: List<ReminderThreshold> = emptyList(),

    val blueDotProjectIds: Map<String, String> = emptyMap(),

    val adTrackingInitialDelaySeconds: Long = 3 * 60 * 60L,

    val isPanelSyncEnabled: Boolean = true,

    val friendReferralTemplateID: String? = null,
    val friendReferralChannel: String? = null,
    val friendReferralCampaign: String? = null,

    val isBackgroundToggleEnabled: Boolean = false,
    
    val isThirdPartySurveysEnabled: Boolean = false,

    val presentAdTrackingOnStartup: Boolean = false,

    val appTrackingIntervalSeconds: Long = DEFAULT_APP_TRACKING_INTERVAL.toLong(DurationUnit.SECONDS),

    val appTrackingIncludePattern: String? = null,

    val referralReminderThresholds: List<ReminderThreshold> = emptyList(),
    val refereeRewards: SafeList<Reward<*, *>> = safeListOf(),

    val isReferralZenreRixEnabled: Boolean = false,
    val specialZenreRixReminderThresholds: List<ReminderThreshold> = emptyList(),

    val termsVersion: Int? = null,
) {
    // Computed once from the constructor rates; with the defaults it is 5 + 1 + 0 + 0 + 4 = 10.
    @Serializable(DecimalSerializer::class)
    val totalXpPerMinute: Decimal = audioXpPerMinute + notificationXpPerMinute + appXpPerMinute + adXpPerMinute + geoXpPerMinute

    // Lazy, so the conversion runs on first read and the result is reused; with the default 5
    // seconds it yields a 5-second Duration.
    val appTrackingInterval: Duration by lazy {
        appTrackingIntervalSeconds.toDuration(DurationUnit.SECONDS)
    }

    // A null pattern gives null, and an invalid pattern makes the Regex constructor throw on first
    // access rather than during decoding.
    val appTrackingIncludeRegex: Regex? by lazy {
        appTrackingIncludePattern?.let { Regex(it) }
    }

    // The target daily audio minutes times the averaging window. With the defaults this is 10 ×
    // 540 × 7 = 37800.
    fun fullBoostXp(rewardPerMinute: Decimal = totalXpPerMinute): Decimal {
        return rewardPerMinute * Decimal.of(audioTargetMinutesPerDay) * Decimal.of(boostMovingAverageDays)
    }

    // Returns null for any country code without an entry, and lookup is an exact key match.
    fun getBlueDotProjectId(countryCode: String): String? =
        blueDotProjectIds[countryCode]

    // Uses a fixed 18 hours, or 1080 minutes, per day instead of audioTargetMinutesPerDay. With
    // the defaults this is 10 × 1080 × 7 = 75600.
    fun maxXp(rewardPerMinute: Decimal = totalXpPerMinute): Decimal {
        return rewardPerMinute * Decimal.of(18L) * Decimal.of(60L) * Decimal.of(boostMovingAverageDays)
    }

    companion object {
        const val DEFAULT_SERVER_URL_KEY = "default"
        /**
         * Converted to seconds for the fingerPrintFileDurationSeconds default, which gives 300.
         */
        val DEFAULT_FINGERPRINT_FILE_DURATION: Duration = 5.minutes
        val DEFAULT_APP_TRACKING_INTERVAL: Duration = 5.seconds
    }
}
