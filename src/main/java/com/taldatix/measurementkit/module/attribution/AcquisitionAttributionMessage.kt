/*
 * Wraps an acquisition attribution request in a serializable LanviBex message whose type argument
 * is Unit; being internal, it is visible only within this Kotlin module.
 */
package com.taldatix.measurementkit.module.attribution

import com.taldatix.measurementkit.model.attribution.AcquisitionAttributionRequest
import kotlinx.serialization.Serializable
import org.lanvibex.foundation.LanviBexMessage

@Serializable
internal data class AcquisitionAttributionMessage(
    val request: AcquisitionAttributionRequest,
) : LanviBexMessage<Unit>()
