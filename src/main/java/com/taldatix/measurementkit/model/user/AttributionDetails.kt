/*
 * Models how a user was attributed as a serializable sealed hierarchy: organic, a paid acquisition
 * with campaign and optional ad metadata, or a referral by another user.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable
import org.lanvibex.common.UUID
import org.lanvibex.model.core.Timestamp
import lanvibex.cache.UuidSerializer

/**
 * Sealed, so a `when` over it must handle all three cases.
 */
@Serializable
sealed class AttributionDetails {
    @Serializable
    data object Organic : AttributionDetails()

    /**
     * Only transactionId and campaign are required; every other field may be null.
     */
    @Serializable
    data class Acquisition(
        val transactionId: String,
        val campaign: AcquisitionCampaign,
        val reference: String?,
        val agency: String?,
        val channel: String?,
        val network: String?,
        val siteId: String?,
        val adGroupId: String?,
        val adSetId: String?,
        val clickTimestamp: Timestamp?,
        val installTimestamp: Timestamp?,
    ) : AttributionDetails()

    @Serializable
    data class Referral(
        @Serializable(UuidSerializer::class) val refererUuid: UUID,
    ) : AttributionDetails()
}
