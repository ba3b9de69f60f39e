package app.resource

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CancellableContinuation

/** Resumes [target] with the data of a success or the error of a failure. */
class ResourceValueForwarder(
    val target: CancellableContinuation<Any?>,
) : (LiveData<*>, Resource<Any>) -> Unit {
    override fun invoke(liveData: LiveData<*>, resource: Resource<Any>) {
        // Only Success and Failure resume target. Initial, Loading and Cancelled leave it
        // suspended. A second terminal state would resume an already resumed continuation, which
        // fails.
        when (resource) {
            is Resource.Success -> target.resumeWith(Result.success(resource.data))
            is Resource.Failure -> target.resumeWith(Result.failure(resource.error))
            else -> {}
        }
    }
}
