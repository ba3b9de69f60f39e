package extensions

import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.delay
import kotlin.time.Duration

/**
 * Hints that the pager can be swiped: drags it a fifth of its width towards the next page and
 * back again, over [duration] in each direction, then lets go. Nothing happens while the user is
 * dragging or when there is no next page. Cancelling the calling coroutine ends the hint where it
 * is, and the pager settles back on its page.
 */
suspend fun ViewPager2.showcaseSwipe(duration: Duration) {
    val itemCount = adapter?.itemCount ?: 0
    if (currentItem >= itemCount - 1 || isFakeDragging || scrollState != ViewPager2.SCROLL_STATE_IDLE) return
    if (!beginFakeDrag()) return
    try {
        val distance = width / 5f
        val steps = 20
        val stepDelay = duration / steps
        // A negative offset moves towards the next page, as a swipe to the left does.
        repeat(steps) {
            fakeDragBy(-distance / steps)
            delay(stepDelay)
        }
        repeat(steps) {
            fakeDragBy(distance / steps)
            delay(stepDelay)
        }
    } finally {
        endFakeDrag()
    }
}
