package app.ui2

import android.view.View
import com.taldatix.measurementapp.common.view.CommonProgressBar
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/** Relayouts the progress bar, or sets the animation of the image view. */
class LayoutAnimationObserver : ObservableProperty<Any?> {
    /** Notify the [progressBar] that some internal value has changed. */
    constructor(progressBar: CommonProgressBar) : super(false) {
        this.view = progressBar
    }

    /** Notify the [imageView] that the animation ID has changed. */
    constructor(imageView: AnimatedImageView) : super(null) {
        this.view = imageView
    }

    /** The view to be notified */
    private val view: View

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        when (view) {
            // force a layout adjustment and repaint
            is CommonProgressBar -> view.run {
                // Runs on every assignment, even an equal one, unlike the image view branch.
                requestLayout()
                refresh()
            }

            // set the animation ID only when it changed; hide the animation when there is none
            is AnimatedImageView -> if (oldValue != newValue) {
                val animationView = view.binding.lottie
                if (newValue != null) {
                    // The value must be an Int animation resource id. Any non-null id makes the
                    // animation visible again.
                    animationView.setAnimation(newValue as Int)
                    animationView.visibility = View.VISIBLE
                } else {
                    // GONE rather than INVISIBLE, so the hidden animation takes up no layout
                    // space.
                    animationView.visibility = View.GONE
                }
            }
        }
    }
}
