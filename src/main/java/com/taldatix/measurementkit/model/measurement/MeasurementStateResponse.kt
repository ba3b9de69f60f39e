/*
 * Serializable wrapper holding one MeasurementState under the key state.
 */
package com.taldatix.measurementkit.model.measurement

import kotlinx.serialization.Serializable

@Serializable
data class MeasurementStateResponse (
    val state: MeasurementState,
)
