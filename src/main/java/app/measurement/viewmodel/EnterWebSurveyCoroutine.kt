/*
 * Wraps a web survey entry request in the message that carries it.
 */
package app.measurement.viewmodel

import app.survey.message.EnterWebSurveyMessage
import com.taldatix.measurementkit.model.gamification.EnterWebSurveyRequest

internal fun enterWebSurveyCoroutine(it: EnterWebSurveyRequest)
        = EnterWebSurveyMessage(it)
