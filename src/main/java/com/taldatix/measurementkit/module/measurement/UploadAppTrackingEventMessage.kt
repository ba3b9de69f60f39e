package com.taldatix.measurementkit.module.measurement

import com.taldatix.measurementkit.model.apptracking.AppTrackingEvent
import kotlinx.serialization.Serializable
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp

/**
 * If timestamp is omitted, each message gets a new Timestamp() when it is constructed.
 */
@Serializable
data class UploadAppTrackingEventMessage(
    val event: AppTrackingEvent,
    val timestamp: Timestamp = Timestamp(),
) : LanviBexMessage<Unit>()
