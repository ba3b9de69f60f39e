/*
 * Holds one survey's serializable details, with defaults filling any field absent from the input.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.common.UUID

/**
 * The serial names cross over: surveyClass reads the "category" key, while category reads
 * "surveyCategory". A missing provider becomes Unknown.
 */
@Serializable
data class SurveyDetails(
    @SerialName("category")
    val surveyClass: String,
    @SerialName("surveyCategory")
    val category: SurveyCategory? = null,
    val provider: Provider = Provider.Unknown,
    val url: String? = null,
    val requestUuid: UUID? = null,
    val remainingCompletes: Int? = null,
    val rating: Double? = null,
    val isFeedbackRequired: Boolean = true,
    val isCategoryFinalized: Boolean = false,
    val title: String? = null,
)
