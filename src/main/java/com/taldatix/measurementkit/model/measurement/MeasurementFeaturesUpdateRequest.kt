package com.taldatix.measurementkit.model.measurement

import kotlinx.serialization.Serializable

/**
 * Request to update the measurement feature flags.
 *
 * @property featureFlags Feature flags for the measurement.
 */
@Serializable
public data class MeasurementFeaturesUpdateRequest(
    val featureFlags: Set<MeasurementStateFeatureFlag>,
)
