package app.survey2

/**
 * The kind of a media survey; it decides how the survey is offered for a media item.
 */
enum class SurveyType {
    /** Questions about a brand or campaign asked after its media item was tagged. */
    MediaTagging,
}
