package util

import app.api2.Localizer
import app.measurement.tasks.StringKey
import com.taldatix.measurementkit.model.gamification.SurveyError

/**
 * The text telling the user that the survey did not succeed because of [error]. The app's strings
 * have no text per survey error, so the user leaving the survey gets the survey's own leave text and
 * every other error the general one.
 */
fun localizedErrorMessage(stringRepository: Localizer, error: SurveyError?): String = when (error) {
    SurveyError.UserAbort -> stringRepository.format(StringKey.SURVEY_STATUS_TERMINATED_MIDWAY)
    else -> stringRepository.format(StringKey.ERROR_VIEW_DEFAULT_DESCRIPTION)
}
