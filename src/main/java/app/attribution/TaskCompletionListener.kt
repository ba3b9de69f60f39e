package app.attribution

import app.diagnostics.TaskErrorMessage

import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.app.MeasurementApplication.ApplicationCallbacks
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Handles the completion of the push token request; as a critical section it records
 * the given events as successfully uploaded.
 */
class TaskCompletionListener(val target: Any, val payload: Any) : OnCompleteListener<String>, r4.a_2.a_3 {

    override fun onComplete(task: Task<String>) {
        // A failed task is only logged, and the push service keeps its previous token.
        if (!task.isSuccessful) {
            (target as MeasurementApplication).logger.error(TaskErrorMessage(3, task))
        } else {
            val service = (payload as ApplicationCallbacks).pushService
            // Reached only for a successful task, so reading result does not throw.
            val token: String = task.result
            service.updateToken(token)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun q(): Any? {
        (target as p4.m_2).c.p(payload as Iterable<Nothing>)
        return null
    }
}
