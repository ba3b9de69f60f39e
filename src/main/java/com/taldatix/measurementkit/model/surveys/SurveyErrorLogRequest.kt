/*
 * Serializable record pairing an entry identifier and description with an optional URL and HTTP
 * status.
 */
package com.taldatix.measurementkit.model.surveys

import kotlinx.serialization.Serializable

@Serializable
data class SurveyErrorLogRequest(
    val entryIdentifier: String,
    val url: String?,
    val httpStatus: Int?,
    val description: String
)
