package app.attribution

import kotlinx.coroutines.CoroutineScope
import o0.j_2

/**
 * Coroutine block that hands the message and its activity to onPresent.
 */
class PresentActionContinuation(private val request: PendingMessage, private val activity: j_2) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        request.onPresent.invoke(request, activity)
    }
}
