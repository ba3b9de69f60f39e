package app.survey2

/**
 * The kind of a media survey; it decides how the survey is offered for a media item.
 */
enum class SurveyType {
    /** Questions about a brand or campaign asked after its media item was tagged. */
    MediaTagging,

    /** Questions about a place, asked when the user is onboarded to location measurement. */
    LocationOnboarding,

    /** Questions about a piece of content the user has just watched. */
    ContentTesting,
}
