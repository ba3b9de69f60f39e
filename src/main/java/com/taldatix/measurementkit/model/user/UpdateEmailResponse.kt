package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

/**
 * Represents a response from updating an email.
 * Consists of an expiration time, in milliseconds since 1970.
 */
@Serializable
data class UpdateEmailResponse(
    val expirationTimeMsSince1970: Long
)
