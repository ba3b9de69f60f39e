/*
 * Either no confirmation is needed, or one is Required with a value and an expiry time in
 * milliseconds; each SerialName is the type discriminator written when encoded.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class ConfirmationStatus {
    @Serializable
    @SerialName("NotRequired")
    data object NotRequired : ConfirmationStatus()

    @Serializable
    @SerialName("Required")
    data class Required(
        val value: String,
        val expirationTimeMsSince1970: Long
    ) : ConfirmationStatus()
}
