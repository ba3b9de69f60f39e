package app.survey2

import com.taldatix.measurementkit.model.user.Qualification

/**
 * The answers given to the survey of one media item, identified by the item's reference.
 */
data class MediaSurveyAnswersRequest(
    val reference: String,
    val answers: Set<Qualification>,
)
