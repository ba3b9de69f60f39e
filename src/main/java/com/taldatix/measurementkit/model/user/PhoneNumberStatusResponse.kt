/*
 * Wraps one ValidationStatus value in a data class that kotlinx.serialization can encode and
 * decode.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumberStatusResponse(val validationStatus: ValidationStatus)
