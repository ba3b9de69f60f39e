/*
 * Serializable request payload naming a user by UUID, with an optional session ID.
 */
package com.taldatix.measurementkit.model.attribution

import kotlinx.serialization.Serializable

@Serializable
data class ReferralAttributionRequest(val userUuid: String, val sessionId: String?)
