package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

/**
 * Represents a request for updating a user's phone number.
 * Consists of the phone number, an optional countryCode, and a domain.
 */
@Serializable
data class UpdatePhoneNumberRequest(
    val phoneNumber: String,
    val countryCode: String?,
    val domain: String
)
