package app.diagnostics

import com.google.android.gms.tasks.Task

/**
 * The log text for a failed Play services task, built only when the logger lets it through;
 * [kind] names the task that failed.
 */
class TaskErrorMessage(private val kind: Int, private val task: Task<*>) : () -> String {
    override fun invoke(): String = when (kind) {
        3 -> "Fetching the push token failed: ${task.exception}"
        else -> "Task failed: ${task.exception}"
    }
}
