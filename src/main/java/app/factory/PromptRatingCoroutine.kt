/*
 * Requests a Play in-app review and launches its flow on the coordinator's activity. If either
 * step throws, it logs a warning and returns normally.
 */
package app.factory

import android.content.Context
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory
import app.observable.MeasurementKitTag

internal suspend fun MainCoordinatorImpl.promptForRating() {
    val context: Context = activity
    // Uses the application context when it is non-null, otherwise the activity itself.
    val manager = ReviewManagerFactory.create(context.applicationContext ?: context)
    try {
        val hostActivity = activity
        val info = manager.requestReview()
        manager.launchReview(hostActivity, info)
    } catch (ex: Exception) {
        MeasurementKitTag.DEFAULT.warn { "Could not show the review flow: $ex" }
    }
}
