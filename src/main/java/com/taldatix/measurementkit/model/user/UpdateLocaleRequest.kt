package com.taldatix.measurementkit.model.user

import kotlinx.serialization.Serializable

/**
 * Represents a request for updating a user's locale (language-code).
 */
@Serializable
data class UpdateLocaleRequest(
    val languageCode: String
)
