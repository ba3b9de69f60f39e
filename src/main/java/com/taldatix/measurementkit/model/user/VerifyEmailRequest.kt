/*
 * Serializable payload pairing an email address with the verification code to check against it.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
data class VerifyEmailRequest(
    val emailAddress: String,
    val verificationCode: String,
)
