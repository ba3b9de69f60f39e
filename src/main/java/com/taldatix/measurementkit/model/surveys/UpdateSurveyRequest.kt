/*
 * Holds the fields sent to update a survey as a serializable data class, with revenue encoded
 * through DecimalSerializer.
 */
package com.taldatix.measurementkit.model.surveys

import kotlinx.serialization.Serializable
import org.lanvibex.common.Decimal
import org.lanvibex.model.core.Timestamp
import lanvibex.cache.DecimalSerializer

/**
 * Only feedbackRequired has a default, so input may omit it and decode as false; the nullable
 * properties have no defaults.
 */
@Serializable
public data class UpdateSurveyRequest(
    val surveyIdentifier: String,
    val surveyClass: String,
    val lengthOfInterviewMinutes: Int,
    @Serializable(with = DecimalSerializer::class)
    val revenueDollars: Decimal,
    val entryUrlFormat: String,
    val country: String?,
    val language: String?,
    val remainingCompletes: Int?,
    val incidenceRate: Int?,
    val categoryIdentifier: String?,
    val startTimestamp: Timestamp?,
    val endTimestamp: Timestamp?,
    val feedbackRequired: Boolean = false,
)
