/*
 * Holds a survey's reference, its type and its ordered question steps.
 */
package app.survey2

data class MediaSurvey(
    val reference: String,
    val type: SurveyType,
    val steps: List<MediaSurveyStep>,
)
