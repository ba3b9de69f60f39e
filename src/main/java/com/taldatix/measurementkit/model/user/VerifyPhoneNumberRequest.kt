/*
 * Serializable payload of a verification code and a phone number that may be null.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPhoneNumberRequest(
    val phoneNumber: String?,
    val verificationCode: String,
)
