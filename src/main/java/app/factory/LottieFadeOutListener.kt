/*
 * When the animation ends, fades the Lottie view to transparent over 200 ms; the other callbacks
 * do nothing.
 */
package app.factory

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

internal class LottieFadeOutListener(private val animationView: LottieAnimationView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Detaching first keeps later animation ends from starting the fade again.
        animationView.removeAnimatorListener(this)
        animationView.animate()
            .alpha(0f)
            .setDuration(200L)
            .start()
    }
}
