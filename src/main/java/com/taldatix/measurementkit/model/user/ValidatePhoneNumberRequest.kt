/*
 * Holds the id and code of an authenticity check as serializable data.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
data class ValidatePhoneNumberRequest(
    val authenticityCheckId: String,
    val authenticityCheckCode: String,
)
