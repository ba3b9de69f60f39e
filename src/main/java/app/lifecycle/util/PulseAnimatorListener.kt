/*
 * Once a first animation ends, runs a second one that eases a shared integer from startValue back
 * to zero and redraws the RecyclerView on each frame. The IntRef is the only state shared with the
 * drawing code that reads it.
 */
package app.lifecycle.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import kotlin.time.Duration

private class PulseAnimatorListener(
    val currentValue: Ref.IntRef,
    val startValue: Int,
    val animationDuration: Duration,
    val recyclerView: RecyclerView
) :
    Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // do nothing
    }

    override fun onAnimationCancel(animation: Animator) {
        // do nothing
    }

    override fun onAnimationRepeat(animation: Animator) {
        // do nothing
    }

    override fun onAnimationEnd(animation: Animator) {
        // Set before the return animation starts, so a redraw before its first frame still shows
        // the peak.
        currentValue.element = startValue
        ValueAnimator.ofInt(startValue, 0).apply {
            // Example: a 600 ms duration gives a 300 ms return.
            duration = animationDuration.inWholeMilliseconds / 2
            interpolator = AccelerateDecelerateInterpolator()
            // Each frame stores the animated value and redraws the list with it.
            addUpdateListener {
                currentValue.element = it.animatedValue as Int
                recyclerView.invalidate()
            }
            start()
        }
    }

}
