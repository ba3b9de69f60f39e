/*
 * Bundles transaction and campaign IDs with an optional reference and attribution details.
 */
package com.taldatix.measurementkit.model.attribution

import kotlinx.serialization.Serializable

/**
 * The null default on details lets decoding accept input that leaves it out.
 */
@Serializable
internal data class AcquisitionAttributionRequest(
    val transactionId: String,
    val campaignId: String,
    val reference: String?,
    val details: AcquisitionAttributionDetails? = null
)
