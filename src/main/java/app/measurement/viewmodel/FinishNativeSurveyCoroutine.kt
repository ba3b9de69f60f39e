/*
 * Builds the finish message for a native survey from the given request and returns it.
 */
package app.measurement.viewmodel

import app.survey.message.FinishNativeSurveyMessage
import com.taldatix.measurementkit.model.gamification.FinishNativeSurveyRequest

internal fun finishNativeSurveyCoroutine(it: FinishNativeSurveyRequest)
        = FinishNativeSurveyMessage(it)
