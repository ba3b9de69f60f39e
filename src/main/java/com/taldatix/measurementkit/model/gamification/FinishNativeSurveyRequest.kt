package com.taldatix.measurementkit.model.gamification

import com.taldatix.measurementkit.model.user.Qualification
import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeSet

/**
 * Request to submit completed survey data for a native survey.
 * Carries the survey identifier and the resulting qualifications.
 */
@Serializable
data class FinishNativeSurveyRequest(
    /** Identifier for the completed survey */
    val identifier: String,
    val qualifications: SafeSet<Qualification>
)
