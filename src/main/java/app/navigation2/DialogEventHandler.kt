/*
 * Bridges capture results to a coroutine suspended on a dialog: a Cancelled result removes the
 * dialog held in the shared ref and resumes with false, an Idle result does the same and resumes
 * with true. Any other result is ignored.
 */
package app.navigation2

import app.callbacks4.Removable
import app.geofence.CaptureResult
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

class DialogEventHandler(private val dialog: Ref.ObjectRef<Removable?>, private val loading: CancellableContinuation<Boolean>) :
    (CaptureResult) -> Unit {

    override fun invoke(event: CaptureResult) {
        // Removes the pending dialog once and reports whether the result was idle
        if (event is CaptureResult.Cancelled) {
            val handler = dialog.element
            if (handler != null) {
                handler.remove()
                // Clearing the shared ref before resuming turns later Cancelled or Idle events
                // into no-ops, so the continuation is resumed at most once; resuming it twice
                // would throw.
                dialog.element = null
                loading.j(false)
            }
        } else if (event is CaptureResult.Idle) {
            val handler = dialog.element
            if (handler != null) {
                handler.remove()
                dialog.element = null
                loading.j(true)
            }
        }
    }
}

/** Resumes the waiting coroutine with [idle]. */
private fun CancellableContinuation<Boolean>.j(idle: Boolean) = resume(idle)
