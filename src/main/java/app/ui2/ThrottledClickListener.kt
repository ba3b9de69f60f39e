package app.ui2

import android.view.View

// Ignores clicks that come within 300 ms of the last accepted one, across all instances.
class ThrottledClickListener(private val action: (View) -> Unit) : View.OnClickListener {
    
    companion object {
        /**
         * Shared by all instances, so a click on one view blocks every throttled view for 300 ms.
         */
        private var lastClickTime: Long = 0
    }
    
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Example: accepted at 1000, clicks before 1300 are dropped.
        if (now >= lastClickTime + 300) {
            lastClickTime = now
            action(v)
        }
    }
}
