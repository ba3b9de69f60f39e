package app.tasks

import U5.e_2
import U5.h_2
import V5.f_2
import W5.a_2
import android.util.Log
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import i5.j_2
import listeners.BaseRepository
import java.util.Locale
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun requestReview(manager: e_2): Any? {
    val impl = manager.a
    val logger = h_2.c
    logger.a("requestInAppReview (%s)", arrayOf<Any>(impl.b))
    val service = impl.a
    // A null service means the Play Store app is missing or not the official version, so a
    // ReviewException is built instead.
    val task: Task<Any?> = if (service == null) {
        // No usable Play Store service: fail with a review error
        if (Log.isLoggable("PlayCore", 6)) {
            Log.e(
                "PlayCore",
                f_2.c(logger.a, "Play Store app is either not installed or not the official version", arrayOf<Any>())
            )
        }
        // Code -1. The description and docs anchor are added only when a_2.a has an entry for it;
        // otherwise the description is blank.
        val error = -1
        val message = String.format(
            Locale.getDefault(), "Review Error(%d): %s", error,
            if (!a_2.a.containsKey(error)) "" else a_2.a[error] +
                    " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" + a_2.b[error] + ")"
        )
        val status = Status(-1, message, null, null)
        val reject: Exception = ReviewException(status)
        j_2.d(reject)
    } else {
        val source = i5.h_2<Any?>()
        val listener = U5.f_2(impl, source, source)
        val runnable = V5.j_2(service, source, source, listener)
        service.a().post(runnable)
        source.a
    }

    // The !! throws NullPointerException when the task yields null.
    return awaitTask(task)!!
}

suspend fun awaitTask(task: Task<Any?>): Any? = suspendCoroutineUninterceptedOrReturn {
    val continuation = da.j_2<Any?>(1, it.intercepted())
    continuation.v()
    continuation.x(ConditionalCallback(0, NoOpFunction))

    // Resume right away if the task is already done, otherwise wait for its listeners
    if (!task.m()) {
        val action = ContinuationResumer(continuation)
        task.e { param ->
            action.invoke(param)
        }

        task.c(BaseRepository(2,  continuation))
    } else if (task.n()) {
        continuation.j(Result.success(task.j()))
    } else {
        val reject = task.i()
        val result = Result.failure<Any?>(reject!!)
        continuation.j(result)
    }

    continuation.u()
}
