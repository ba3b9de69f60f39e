/*
 * Holds one attribution result: a required supplier code and first-launch flag, with every other
 * descriptive field nullable.
 */
package com.taldatix.measurementkit.model.attribution

import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp

@Serializable
internal data class AcquisitionAttributionDetails(
    val supplierCode: String,
    val campaignName: String?,
    val agency: String?,
    val channel: String?,
    val isFirstLaunch: Boolean,
    val clickTimestamp: Timestamp?,
    val installTimestamp: Timestamp?,
    val adSetId: String?,
    val adGroupId: String?,
    val siteId: String?,
    val network: String?
)
