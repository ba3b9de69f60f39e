package app.ui2

import android.view.View
import app.callbacks.ActionHandler2

// Runs the handler once seven taps arrive, each within 300 ms of the previous one.
internal class MultiTapClickListener(private val handler: ActionHandler2) : View.OnClickListener {
    
    companion object {
        /**
         * Shared by every instance while clickCount is per instance, so taps on another listener's
         * view can break or extend a streak.
         */
        private var lastClickTime: Long = 0
    }
    
    private var clickCount = 0
    
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < 300) {
            clickCount++
        } else {
            clickCount = 1
        }
        
        if (clickCount == 7) {
            handler(v)
            // Restarting from zero means the next seven-tap streak starts from scratch.
            clickCount = 0
            lastClickTime = 0
        }
        lastClickTime = currentTime
    }
}
