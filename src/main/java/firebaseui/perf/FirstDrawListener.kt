/*
 * Runs a callback once, on the main thread, after the view's first draw; it registers for draws
 * right away when the view is attached, or after attach otherwise.
 */
package firebaseui.perf

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

class FirstDrawListener(
    val view: View,
    private val observer: () -> Unit
) : ViewTreeObserver.OnDrawListener {

    private val handler = Handler(Looper.getMainLooper())
    private var drawn = false

    init {
        if (view.viewTreeObserver.isAlive && view.isAttachedToWindow) {
            view.viewTreeObserver.addOnDrawListener(this)
        } else {
            view.addOnAttachStateChangeListener(ViewAttachListener(this))
        }
    }

    override fun onDraw() {
        if (drawn) return

        drawn = true
        // Removal is posted because ViewTreeObserver does not allow removing a draw listener while
        // onDraw is being dispatched.
        handler.postAtFrontOfQueue { observer() }
        handler.post {
            view.viewTreeObserver.removeOnDrawListener(this)
        }
    }
}
