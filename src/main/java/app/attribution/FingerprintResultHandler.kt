/*
 * Continues a task once a preceding step has produced a Result. On success it replaces the
 * presenter's timeout timer with a new one of timeoutMillis that fires ActionHandler(4,
 * presenter), then launches the task with fresh metadata. On failure it stops the task and reports
 * a FailedState to the callback.
 */
package app.attribution

import app.callbacks.ActionHandler
import app.callbacks.ResultFunction1
import app.core2.Result
import app.core2.Timer
import com.taldatix.measurementkit.module.provider.ProviderContract

class FingerprintResultHandler(private val presenter: MobileSyncProvider, private val message: String, private val timeoutMillis: Long, private val metadataProvider: FingerprintSupplier, private val callback: ResultFunction1) : Function1<Result<*>, Unit> {

    override fun invoke(result: Result<*>) {
        val message = this.message
        val metadataProvider = this.metadataProvider
        val error = result.exceptionOrNull()
        val callback = this.callback
        val presenter = this.presenter
        if (error == null) {
            // Cancels the previous timer first so only one timeout is pending per presenter.
            presenter.timeoutJob?.cancel()
            val onTimeout = ActionHandler(4, presenter)
            val timer = Timer(timeoutMillis, null) { onTimeout(it) }
            timer.start()
            presenter.timeoutJob = timer
            try {
                presenter.launchTask(message, metadataProvider.invoke(), callback)
                return
            } catch (t: Throwable) {
                presenter.stopTask(false)
                val failedState = ProviderContract.DownloadState.FailedState(t)
                callback.invoke(failedState)
                return
            }
        }
        presenter.stopTask(false)
        val t = ProviderContract.DownloadState.FailedState(error)
        callback.invoke(t)
    }
}
