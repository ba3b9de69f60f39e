/*
 * A serializable holder that decodes an object with a categories field into a list of
 * SurveyCategory.
 */
package com.taldatix.measurementkit.model.gamification

import kotlinx.serialization.Serializable

@Serializable
data class SurveyCategoriesResponse(
    val categories: List<SurveyCategory>,
)
