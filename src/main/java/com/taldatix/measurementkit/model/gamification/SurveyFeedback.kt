/*
 * Holds a numeric rating for one survey entry, with an optional category, selected statuses and
 * comment.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.Serializable

/**
 * Because of the defaults, input that omits the last three fields still decodes.
 */
@Serializable
data class SurveyFeedback(
    val surveyEntryIdentifier: String,
    val rating: Double,
    val categoryIdentifier: String? = null,
    val statuses: Set<SurveyFeedbackStatus> = emptySet(),
    val comment: String? = null
)
