/*
 * One survey question together with its list of answer strings.
 */
package app.survey2

class MediaSurveyStep(
    val question: String,
    val answers: List<String>,
)
