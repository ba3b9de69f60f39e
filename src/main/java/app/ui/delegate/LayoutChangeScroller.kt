/*
 * One-shot layout listener for the options list that hides the scroll-to-bottom prompt, without
 * animation, once layout shows that the whole list already fits.
 */
package app.ui.delegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taldatix.measurementapp.common.view.ScrollToBottomView

class LayoutChangeScroller(
    private val recyclerView: RecyclerView,
    private val scrollToBottomView: ScrollToBottomView,
    private val hideAction: BottomScrollAction
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // The listener removes itself first, so the check runs only on the first layout pass after
        // it is registered.
        view.removeOnLayoutChangeListener(this)
        if (!recyclerView.canScrollVertically(1)) {
            OptionsStepView.hideScrollToBottom(scrollToBottomView, hideAction, false)
        }
    }
}
