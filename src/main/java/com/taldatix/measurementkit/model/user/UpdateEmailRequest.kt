/*
 * Serializable payload holding an email address and a completion URL string.
 */
package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

@Serializable
data class UpdateEmailRequest(
    val emailAddress: String,
    val completionUrl: String
)
