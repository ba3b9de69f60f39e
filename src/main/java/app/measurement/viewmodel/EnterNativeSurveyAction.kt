/*
 * Wraps an EnterNativeSurveyRequest in an EnterNativeSurveyMessage; invoke is suspend but does no
 * suspending work itself.
 */
package app.measurement.viewmodel

import com.taldatix.measurementkit.model.gamification.EnterNativeSurveyRequest

import app.survey.message.EnterNativeSurveyMessage

internal class EnterNativeSurveyAction {
    suspend fun invoke(request: EnterNativeSurveyRequest): EnterNativeSurveyMessage {
        return EnterNativeSurveyMessage(request)
    }
}
