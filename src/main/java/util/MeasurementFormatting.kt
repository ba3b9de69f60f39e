package util

import app.api2.Localizer
import app.measurement.tasks.StringKey
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.Timestamp
import kotlin.time.Duration

/**
 * The points per minute the measurement features earn together right now: the rate of each
 * feature that is on. Every feature but the microphone needs the microphone, so without it, or
 * with measurement not enabled, the total is zero.
 */
fun totalMultiplier(state: MeasurementState, configuration: Configuration): Decimal {
    val flags = state.featureFlags
    if (!state.isEnabled || MeasurementStateFeatureFlag.Microphone !in flags) return Decimal.ZERO
    return listOf(
        MeasurementStateFeatureFlag.Microphone to configuration.audioXpPerMinute,
        MeasurementStateFeatureFlag.Location to configuration.geoXpPerMinute,
        MeasurementStateFeatureFlag.AdTracking to configuration.adXpPerMinute,
        MeasurementStateFeatureFlag.AppTracking to configuration.appXpPerMinute,
        MeasurementStateFeatureFlag.Notification to configuration.notificationXpPerMinute,
    ).filter { (flag, _) -> flag in flags }
        .fold(Decimal.ZERO) { total, (_, rate) -> total + rate }
        .scale(1)
}

/**
 * The time left from [now] until [target] as days, hours and minutes, such as "2d 5h 3m"; with
 * [includeSeconds] the seconds follow. Leading zero units are left out, and a time in the past
 * shows as zero.
 */
fun formatCountdown(localizer: Localizer, target: Timestamp, now: Timestamp, includeSeconds: Boolean): String {
    val left = (target - now).coerceAtLeast(Duration.ZERO)
    val days = left.inWholeDays
    val hours = left.inWholeHours % 24
    val minutes = left.inWholeMinutes % 60
    val seconds = left.inWholeSeconds % 60
    val parts = buildList {
        if (days > 0) add(localizer.format(StringKey.FORMAT_DAYS, days))
        if (days > 0 || hours > 0) add(localizer.format(StringKey.FORMAT_HOURS, hours))
        if (!includeSeconds || days > 0 || hours > 0 || minutes > 0) add(localizer.format(StringKey.FORMAT_MINUTES, minutes))
        if (includeSeconds) add(localizer.format(StringKey.FORMAT_SECONDS, seconds))
    }
    return parts.joinToString(" ")
}

/** Same as [totalMultiplier]: the factor of all points accelerators that are on. */
fun acceleratorsTotal(state: MeasurementState, configuration: Configuration): Decimal = totalMultiplier(state, configuration)
