/*
 * Tap handler for the scroll-to-bottom prompt. It smooth-scrolls the list to the last option and
 * fades the prompt out if it is still fully shown, which also runs the hide action that marks the
 * end as reached.
 */
package app.ui.delegate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taldatix.measurementapp.common.view.ScrollToBottomView

class ScrollToBottomTapListener(
    private val recyclerView: RecyclerView,
    private val lastIndex: Int,
    private val scrollToBottomView: ScrollToBottomView,
    private val hideAction: BottomScrollAction
) : (View) -> Unit {
    override fun invoke(it: View) {
        recyclerView.k0(lastIndex)
        OptionsStepView.hideScrollToBottom(scrollToBottomView, hideAction, true)
    }
}

/** Scrolls smoothly to the item at [position]. */
private fun RecyclerView.k0(position: Int) = smoothScrollToPosition(position)
