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
    {
        /** Log text of a pause for missing permissions (read by the Java message tables). */
        @JvmStatic
        fun foregroundStateMessage(): String = "Pausing measurement because a required permission is missing"
    }
    /**
     * The only reason that carries data: the timestamp the user-initiated pause ends.
     */
    @Serializable
    @SerialName("UserInitiated")
    data class UserInitiated(val until: Timestamp) : MeasurementPausedReason()
    @Serializable
    @SerialName("Background")
    data object Background : MeasurementPausedReason()
    {
        /** Log text of a pause while the app is in background (read by the Java message tables). */
        @JvmStatic
        fun surveyMessage(): String = "Pausing measurement while the app is in background"
    }
    @Serializable
    @SerialName("TimeOfDay")
    data object TimeOfDay : MeasurementPausedReason()
    @Serializable
    @SerialName("BatteryState")
    data object BatteryState : MeasurementPausedReason()
    {
        /** Log text of a pause for the battery state (read by the Java message tables). */
        @JvmStatic
        fun backgroundStateMessage(): String = "Pausing measurement because of the battery state"
    }
    @Serializable
    @SerialName("FingerprintError")
    data object FingerprintError : MeasurementPausedReason()

    companion object {
        /** Log text of a measurement pause (read by the Java message tables). */
        @JvmStatic
        fun processingMessage(): String = "Measurement is paused"
    }
}
