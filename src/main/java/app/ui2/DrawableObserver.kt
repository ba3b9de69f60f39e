package app.ui2

import android.graphics.drawable.Drawable
import android.view.View
import com.taldatix.measurementapp.common.view.CommonProgressBar
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/** Refreshes the progress bar, or shows a changed drawable in the image view. */
class DrawableObserver : ObservableProperty<Any?> {
    /** Notify the [progressBar] that some internal value has changed. */
    constructor(
        defaultValue: CommonProgressBar.ProgressStyle,
        progressBar: CommonProgressBar,
    ) : super(defaultValue) {
        this.view = progressBar
    }

    /** Notify the [imageView] that some internal value has changed. */
    constructor(imageView: AnimatedImageView) : super(null) {
        // The image view variant starts with no drawable.
        this.view = imageView
    }

    /** The view to be notified */
    private val view: View

    override fun afterChange(property: KProperty<*>, oldValue: Any?, newValue: Any?) {
        // The progress bar refreshes on every assignment, while the image view compares the old
        // and new values first.
        when (view) {
            is CommonProgressBar -> view.refresh()

            // set the drawable only when it changed
            is AnimatedImageView -> if (oldValue != newValue) {
                // The value must be a Drawable or null, and null clears the image.
                view.binding.icon.setImageDrawable(newValue as Drawable?)
            }
        }
    }
}
