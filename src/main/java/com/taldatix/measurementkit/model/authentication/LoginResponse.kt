/*
 * Serializable login result holding a registration token, its expiry in epoch milliseconds, and
 * country and language codes.
 */
package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val registrationToken: String,
    val expirationTimeMsSince1970: Long,
    val countryCode: String,
    val languageCode: String
)
