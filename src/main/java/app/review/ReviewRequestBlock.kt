package app.review

import android.app.Activity
import app.observable.MeasurementKitTag
import app.tasks.awaitTask
import app.tasks.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import com.taldatix.measurementapp.main.MainCoordinator
import kotlinx.coroutines.CoroutineScope

/**
 * Asks Google Play for the in-app review flow and shows it over [activity], or over the
 * coordinator's activity when [activity] is null. A failure is only logged: the review is a
 * courtesy, nothing depends on it.
 */
class ReviewRequestBlock(
    private val coordinator: MainCoordinator,
    private val activity: Activity?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val host = activity ?: coordinator.lifecycleOwner as? Activity
        if (host == null) {
            MeasurementKitTag.DEFAULT.warn { "No activity to show the review flow over" }
            return
        }
        val manager = ReviewManagerFactory.create(host.applicationContext ?: host)
        try {
            val info = requestReview(manager)
            awaitTask(manager.launchReviewFlow(host, info))
        } catch (e: Exception) {
            MeasurementKitTag.DEFAULT.warn { "Could not show the review flow: $e" }
        }
    }
}
