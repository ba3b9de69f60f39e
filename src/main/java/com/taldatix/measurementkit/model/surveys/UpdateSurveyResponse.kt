/*
 * Serializable result of a survey update, carrying only a task identifier string.
 */
package com.taldatix.measurementkit.model.surveys

import kotlinx.serialization.Serializable

@Serializable
public data class UpdateSurveyResponse(
    val taskIdentifier: String
)
