/*
 * Suspending block that runs once the activity is resumed and hands the request to its onPresent
 * callback.
 */
package app.attribution

import kotlinx.coroutines.CoroutineScope
import androidx.fragment.app.FragmentActivity

class PresentActionContinuation(private val request: PendingMessage, private val activity: FragmentActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        request.onPresent.invoke(request, activity)
    }
}
