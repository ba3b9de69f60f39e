package app.survey.message

import com.taldatix.measurementkit.model.surveys.SurveyErrorLogRequest
import org.lanvibex.foundation.LanviBexMessage

/**
 * Extends LanviBexMessage directly, not the entity read or write message types.
 */
class SurveyErrorLogMessage(
    val request: SurveyErrorLogRequest,
) : LanviBexMessage<Unit>()
