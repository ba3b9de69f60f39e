// Stand-in for play review-ktx (com.google.android.play:review-ktx is not served here): written for
// this project, the suspending forms of the ReviewManager calls the app makes, over the real review AAR.
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Stand-in for play review-ktx (not served here): the suspending forms of [ReviewManager]'s task
 * calls.
 */
suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

/**
 * Returns once the review flow has finished; the flow does not tell whether the user reviewed.
 */
suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    launchReviewFlow(activity, reviewInfo).await()
}

private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
    addOnCompleteListener { task ->
        val error = task.exception
        if (error != null) {
            continuation.resumeWithException(error)
        } else {
            @Suppress("UNCHECKED_CAST")
            continuation.resume(task.result as T)
        }
    }
}
