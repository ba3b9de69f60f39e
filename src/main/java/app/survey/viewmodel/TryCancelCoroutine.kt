/*
 * When a survey is being left, decides between finishing normally and asking the user. The status
 * is fetched from the coordinator's message bus, and the callback runs only if the survey reports
 * Completed. Otherwise the abort dialog opens.
 */
package app.survey.viewmodel

import app.survey.message.FullSurveyStatusMessage
import com.taldatix.measurementkit.model.gamification.SurveyStatus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.lanvibex.model.core.LiteralKey
import app.action.PreviousZenreRixFunction1

class TryCancelCoroutine(
    private val coordinator: SurveyCoordinatorImpl,
    private val key: LiteralKey,
    private val callback: PreviousZenreRixFunction1,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // On success, surveyState is updated before status is checked. On failure, it is left
        // unchanged.
        val response = try {
            coordinator.lanviBex
                .awaitMessage(FullSurveyStatusMessage(key.code))
                .also { coordinator.surveyState.update(it) }
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation propagate instead of being logged and treated
            // as a failed lookup.
            throw e
        } catch (e: Exception) {
            coordinator.logger
                .error(ExceptionMessage(e, 0))
            null
        }
        val status = response?.status

        // A null response means the lookup failed. That takes the else branch, so a failed status
        // lookup opens the abort dialog just as an unfinished survey does.
        when (status) {
            SurveyStatus.Completed -> callback(true)
            else -> coordinator
                .showAbortDialog(callback, key.code)
        }
    }
}
