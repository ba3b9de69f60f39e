package app.callbacks4

import app.core2.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Starts the jobs of plug-ins (RuntimeBase.PluginContext.launchJob).
 */
object PluginJobs {
    /**
     * Launches [block] on the runtime's scope as the task [description]. With [validateScope] the
     * block does not start once the scope is cancelled. A [tracked] job is registered with the
     * runtime, so cancelling the runtime's tasks (on logout) cancels it too. Failures are reported
     * to the runtime and cancellation is only logged (see runTask).
     */
    fun launch(
        context: RuntimeBase<*>.PluginContext,
        description: String,
        validateScope: Boolean,
        tracked: Boolean,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        val runtime = context.runtime
        val task = runtime.lookup(description)
        if (!tracked) {
            runtime.cancelables.remove(task)
        }
        val job = CoroutineLauncher.launch(runtime.scope) {
            runTask(validateScope, block, context, description, task)
        }
        task.job = job
        return job
    }
}
