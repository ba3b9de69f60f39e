/*
 * Serializable wrapper holding the list of analytics data points.
 */
package com.taldatix.measurementkit.model.analytics

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsResponse(
    val data: List<AnalyticsDataPoint>,
)
