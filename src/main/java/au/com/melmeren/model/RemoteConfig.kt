/*
 * Groups settings read from JSON: logging, checkout accuracy, filtering, alarm clock, heartbeat,
 * tempo, GPS and Wi-Fi accuracy thresholds, market segment and update interval. Each has a
 * default, so a missing JSON key falls back to it.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonClass
import app.segment.MarketSegment

@JsonClass(generateAdapter = true)
data class RemoteConfig(
    val applicationLoggingEnabled: Boolean = false,
    val checkoutDistanceAccuracy: Double = 50.0,
    val checkoutTimeAccuracy: Double = 60.0,
    val enableAlarmClock: Boolean = false,
    val filteringEnabled: Boolean = false,
    val heartbeat: HeartBeatConfig = HeartBeatConfig(),
    val tempo: TempoConfig = TempoConfig(),
    val trackingOnGpsAccuracyThreshold: Double = 200.0,
    val triggeringOnGpsAccuracyThreshold: Double = 20.0,
    val triggeringOnWifiAccuracyThreshold: Double = 100.0,
    val useCaseType: MarketSegment = MarketSegment.DEFAULT,
    val remoteConfigUpdateInterval: Int = 86400,
    )
