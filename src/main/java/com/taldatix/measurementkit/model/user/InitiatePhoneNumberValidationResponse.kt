/*
 * Serializable response with two required strings: an authenticity check code and its URL.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
public data class InitiatePhoneNumberValidationResponse(
    public val authenticityCheckCode : String,
    public val authenticityCheckUrl : String
)
