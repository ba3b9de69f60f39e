/*
 * Wraps one untyped callback for two uses: session info, delivered on the main thread, and task
 * completion, which runs a stop action.
 */
package app.attribution

import app.core2.performOnMain
import app.location.SessionInfo
import app.location.SessionInfoCallback
import app.location.SessionInfoListener
import app.location2.StopUpdatesAction
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class TaskCompletionCallback(val callback: Function<*>?)
    : SessionInfoCallback, OnCompleteListener<Any> {

    override fun onInfo(info: SessionInfo) {
        // Throws if the callback is null or is not a SessionInfoListener.
        val listener = callback as SessionInfoListener
        performOnMain { listener.onSessionInfo(info) }
    }

    /**
     * Ignores the task's result; a null callback is skipped, and any other type throws
     * ClassCastException.
     */
    override fun onComplete(it: Task<Any>) {
        (callback as StopUpdatesAction?)?.invoke()
    }
}
