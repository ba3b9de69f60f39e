/*
 * Serializable response that carries only a user's email validation status.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
public data class EmailStatusResponse(
    public val validationStatus : ValidationStatus
)
