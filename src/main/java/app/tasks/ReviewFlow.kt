package app.tasks

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks the Play Store for an in-app review flow. Fails with a ReviewException when the Play Store
 * app is missing or not the official version.
 */
suspend fun requestReview(manager: ReviewManager): ReviewInfo = awaitTask(manager.requestReviewFlow())

/**
 * Suspends until [task] completes and returns its result, or throws its exception.
 */
suspend fun <T> awaitTask(task: Task<T>): T = suspendCancellableCoroutine { continuation ->
    // Resume right away if the task is already done, otherwise wait for its listeners
    if (!task.isComplete) {
        @Suppress("UNCHECKED_CAST")
        val action = ContinuationResumer(continuation as CancellableContinuation<Any?>)
        task.addOnSuccessListener { param ->
            action.invoke(param)
        }
        task.addOnFailureListener { error ->
            continuation.resumeWithException(error)
        }
    } else if (task.isSuccessful) {
        continuation.resume(task.result)
    } else {
        continuation.resumeWithException(task.exception!!)
    }
}
