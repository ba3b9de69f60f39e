package com.taldatix.measurementkit.model.measurement

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp

/**
 * The SerialName strings, not the Kotlin class names, identify each subclass in encoded data, so
 * changing one breaks decoding of existing payloads.
 */
@Serializable
sealed class MeasurementPausedReason {
    @Serializable
    @SerialName("Unknown")
    data object Unknown : MeasurementPausedReason()
    @Serializable
    @SerialName("NoPermission")
    data object NoPermission : MeasurementPausedReason()
    /**
     * The only reason that carries data: the timestamp the user-initiated pause ends.
     */
    @Serializable
    @SerialName("UserInitiated")
    data class UserInitiated(val until: Timestamp) : MeasurementPausedReason()
    @Serializable
    @SerialName("Background")
    data object Background : MeasurementPausedReason()
    @Serializable
    @SerialName("TimeOfDay")
    data object TimeOfDay : MeasurementPausedReason()
    @Serializable
    @SerialName("BatteryState")
    data object BatteryState : MeasurementPausedReason()
    @Serializable
    @SerialName("FingerprintError")
    data object FingerprintError : MeasurementPausedReason()
}
