/*
 * Holds the device, client and location details for a file and turns them into a flat string map
 * keyed by short names. It is @Serializable as a whole. toMap is its only output path: the caller
 * supplies the file's UUID and start time, ten required keys are always written, and one key is
 * added for each optional field that is not null. Each call builds a new map and leaves the object
 * unchanged.
 */
package com.taldatix.measurementkit.module.provider

import lanvibex.cache.UuidSerializer
import kotlinx.serialization.Serializable
import org.lanvibex.common.UUID
import app.logging.AccountEvent as BatteryLevel
import app.logging.PowerState as BatteryState

/**
 * Every optional field defaults to null, so decoding accepts input that lacks them, and toMap then
 * leaves out their keys.
 */
@Serializable
data class FingerprintMetaData(
    @Serializable(with = UuidSerializer::class) val userIdentifier: UUID,
    val countryCode: String,
    val timeZone: String,
    val internalAudio: Boolean,
    val platform: FingerprintPlatform,
    val clientName: String,
    val clientVersion: String,
    val deviceId: String,
    val playbackActive: Boolean? = null,
    val headsetActive: Boolean? = null,
    val bluetoothActive: Boolean? = null,
    val screenActive: Boolean? = null,
    val cellularData: Boolean? = null,
    val wifiData: Boolean? = null,
    val batteryState: BatteryState? = null,
    val batteryLevel: BatteryLevel? = null,
    val advertisingId: String? = null,
    val activeApp: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val locationAccuracy: Double? = null,
    val locationTimestamp: Long? = null,
) {

    /**
     * fileIdentifier and startTime are not kept on the object; they become the uuid and
     * startTimestamp entries. Keys differ from property names, for example cellularData becomes
     * mobile and activeApp becomes app.
     */
    fun toMap(fileIdentifier: UUID, startTime: Long): Map<String, String> {
        val map = mutableMapOf<String, String>()

        map.put("uuid", fileIdentifier.toString())
        map.put("user", userIdentifier.toString())
        map.put("country", countryCode)
        map.put("startTimestamp", startTime.toString())
        map.put("timeZone", timeZone)
        map.put("internal", internalAudio.toString())
        // Any platform other than IOS is written as android, so a newly added enum value would
        // also be sent as android.
        map.put("platform", if (platform == FingerprintPlatform.IOS) "ios" else "android")
        map.put("client", clientName)
        map.put("version", clientVersion)
        map.put("deviceId", deviceId)

        // Optional values are only added when present
        playbackActive?.let {
            map.put("playback", it.toString())
        }

        headsetActive?.let {
            map.put("headset", it.toString())
        }

        bluetoothActive?.let {
            map.put("bluetooth", it.toString())
        }

        screenActive?.let {
            map.put("screen", it.toString())
        }

        cellularData?.let {
            map.put("mobile", it.toString())
        }

        wifiData?.let {
            map.put("wifi", it.toString())
        }

        batteryState?.let {
            // Values are lowercased from their toString, so one printing as FULL is sent as full.
            map.put("batteryState", it.toString().lowercase())
        }

        batteryLevel?.let {
            map.put("batteryLevel", it.toString().lowercase())
        }

        advertisingId?.let {
            map.put("advertisingId", it)
        }

        activeApp?.let {
            map.put("app", it)
        }

        // Double.toString is used, so 51.5 becomes "51.5" and very small values may appear in
        // exponent form, such as 1.0E-4.
        latitude?.let {
            map.put("latitude", it.toString())
        }

        longitude?.let {
            map.put("longitude", it.toString())
        }

        locationAccuracy?.let {
            map.put("locationAccuracy", it.toString())
        }

        locationTimestamp?.let {
            map.put("locationTimestamp", it.toString())
        }

        // mutableMapOf keeps insertion order, so required keys come first and then the optional
        // ones in the order written above.
        return map
    }
}
