/*
 * Wraps a referral attribution request in a serializable LanviBex message typed with Unit,
 * mirroring the acquisition message in the same package.
 */
package com.taldatix.measurementkit.module.attribution

import com.taldatix.measurementkit.model.attribution.ReferralAttributionRequest
import kotlinx.serialization.Serializable
import org.lanvibex.foundation.LanviBexMessage

@Serializable
internal data class ReferralAttributionMessage(
    val request: ReferralAttributionRequest,
) : LanviBexMessage<Unit>()
