/*
 * Waits for the view to attach, then hands its draw listener to the view tree observer and removes
 * itself so this happens only once.
 */
package firebaseui.perf

import android.view.View

class ViewAttachListener(private val drawListener: FirstDrawListener) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        if (drawListener.view.viewTreeObserver.isAlive) {
            drawListener.view.viewTreeObserver.addOnDrawListener(drawListener)
        }
        drawListener.view.removeOnAttachStateChangeListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) = Unit
}
