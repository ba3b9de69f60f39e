package app.ui2

import android.animation.ValueAnimator
import com.taldatix.measurementapp.common.view.CommonProgressBar

/**
 * Listener for the progress bar animation updates, which sets the animated value as progress of the [progressBar].
 *
 * The value is wrapped around the max, except that a value equal to the max is kept as is when [isWrapping].
 */
class ProgressAnimationListener(
    private val progressBar: CommonProgressBar,
    private val isWrapping: Boolean,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // With max 100, 150 becomes 50 and 100 becomes 0. When wrapping, a value of exactly 100
        // stays 100, so the bar can show full.
        progressBar.setProgress(
            if (!isWrapping || progress.toDouble() != progressBar.max.toDouble()) progress.toDouble() % progressBar.max else progress.toDouble(),
        )
    }
}
