/*
 * Response body that carries only a ConfirmationStatus, serialized with kotlinx.serialization.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmPhoneNumberResponse(
    val status: ConfirmationStatus
)
