package app.survey.viewmodel

/**
 * The log text for [error] met while handling a survey; [kind] tells which step failed: 0 the
 * status check before leaving a survey, 1 the status check when it ends, any other a survey
 * request.
 */
class ExceptionMessage(val error: Throwable, val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        0 -> "Failed fetching the survey status before leaving: $error"
        1 -> "Failed fetching the survey status at its end: $error"
        else -> "Survey request failed: $error"
    }
}
