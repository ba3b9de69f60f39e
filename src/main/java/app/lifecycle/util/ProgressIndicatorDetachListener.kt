/*
 * Tears down a progress indicator's binding when the view leaves the window. It unregisters
 * itself, clears the view's tag under that key and closes the scope it was given.
 */
package app.lifecycle.util

import android.view.View
import com.taldatix.measurementapp.common.view.ProgressIndicatorView

internal class ProgressIndicatorDetachListener(
    val progressView: ProgressIndicatorView,
    val subscription: ContextScope
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        // do nothing
    }

    override fun onViewDetachedFromWindow(v: View) {
        progressView.removeOnAttachStateChangeListener(this)
        progressView.setTag(123456789, null)
        subscription.close()
    }

}
