/*
 * Serves two unrelated callbacks through one class and reads [target] and [payload] differently
 * for each. As a Tasks completion listener, it logs a failed token request or passes the token to
 * the push service. As a critical section, it marks the persisted events as uploaded in an event
 * store.
 */
package app.attribution

import app.diagnostics.TaskErrorMessage

import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.app.MeasurementApplication.ApplicationCallbacks
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

/**
 * Handles the completion of the push token request; as a critical section it records
 * the given events as successfully uploaded.
 */
class TaskCompletionListener(val target: Any, val payload: Any) : OnCompleteListener<String>, SynchronizationGuard.CriticalSection<Any?> {

    override fun onComplete(task: Task<String>) {
        // The result is read only on success, because a failed task has no token to read.
        if (!task.isSuccessful) {
            (target as MeasurementApplication).logger.error(TaskErrorMessage(3, task))
        } else {
            val service = (payload as ApplicationCallbacks).pushService
            val token: String = task.result
            service.updateToken(token)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        (target as EventStore).recordSuccess(payload as Iterable<PersistedEvent>)
        return null
    }
}
