/*
 * Serializable status record for one survey, keyed by a LiteralKey, whose error may be omitted and
 * then defaults to null.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey

@Serializable
internal data class SurveyStatusResponse(
    val identifier: LiteralKey,
    val status: SurveyStatus,
    val isFeedbackRequired: Boolean,
    val isCategoryFinalized: Boolean,
    val error: SurveyError? = null,
)
