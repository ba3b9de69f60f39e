package com.taldatix.measurementkit.model.measurement

import kotlinx.serialization.Serializable

/**
 * Data class representing the request to update the measurement state.
 *
 * @property enabled Whether the measurement state should be enabled.
 */
@Serializable
internal data class MeasurementStateUpdateRequest(
    val enabled: Boolean,
)
