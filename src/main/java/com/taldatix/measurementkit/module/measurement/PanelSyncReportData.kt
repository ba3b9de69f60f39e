package com.taldatix.measurementkit.module.measurement

import kotlinx.serialization.Serializable

/**
 * The fields are private, so callers can only construct and serialize this.
 */
@Serializable
data class PanelSyncReportData(
    private val category: String,
    private val timestamp: Long,
    private val data: Map<String, String>,
)
