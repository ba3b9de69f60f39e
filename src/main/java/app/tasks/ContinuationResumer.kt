/*
 * Resumes the held continuation successfully with whatever value it is invoked with.
 */
package app.tasks

import kotlinx.coroutines.CancellableContinuation

class ContinuationResumer(private val continuation: CancellableContinuation<Any?>) : Function1<Any?, Unit> {
    override fun invoke(param: Any?) {
        continuation.resumeWith(Result.success(param))
    }
}
