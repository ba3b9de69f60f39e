package app.ui.delegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taldatix.measurementapp.common.view.ScrollToBottomView

/**
 * Hides the scroll-to-bottom prompt, with its fade, once the list is scrolled to its end.
 */
class ScrollEndListener(
    private val recyclerView: RecyclerView,
    private val scrollToBottomView: ScrollToBottomView,
    private val hideAction: BottomScrollAction
) : View.OnScrollChangeListener {
    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (!recyclerView.canScrollVertically(1)) {
            OptionsStepView.hideScrollToBottom(scrollToBottomView, hideAction, true)
        }
    }
}
