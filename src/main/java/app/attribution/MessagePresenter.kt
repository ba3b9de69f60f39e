/*
 * Shows queued text messages one at a time as snackbars. onMessage enqueues a PendingMessage and
 * calls showNext. showNext hands the first live message to its activity once that activity is
 * resumed and records it in current. While current is set nothing else is shown;
 * SnackbarDismissCallback clears it and calls showNext again. All of this, and the lazy
 * stylesheet, assumes a single thread.
 */
package app.attribution

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.lifecycle.util.launchWhenStateAtLeast
import app.profile.ProfileClickLambda
import com.taldatix.measurementapp.common.CommonDependency
import dialog.MessageListener
import dialog.StyleSheet
import androidx.fragment.app.FragmentActivity
import org.koin.core.component.KoinComponent

class MessagePresenter : MessageListener, KoinComponent {

    /**
     * Built on first use without synchronization, so it must only be read from one thread.
     */
    val lazyService: Lazy<StyleSheet> = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<StyleSheet>(CommonDependency.STYLESHEET) }

    private val queue = ArrayDeque<PendingMessage>()

    internal var current: PendingMessage? = null

    /** The messages waiting to be shown, oldest first. */
    internal val pending: ArrayDeque<PendingMessage>
        get() = queue

    /** Same as [showNext]. */
    internal fun next() = showNext()

    init {
        // Pending messages are dropped whenever the app moves to or from the background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleEventObserver {

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_START) {
                    // Only the waiting queue is cleared; a message already in current stays until
                    // its snackbar is dismissed.
                    queue.clear()
                }
            }
        })
    }

    override fun onMessage(message: String, activity: FragmentActivity) {
        val lifecycle = activity.lifecycle
        // Drops the message unless both the whole app and this activity are at least started.
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        val request = PendingMessage(message, activity, ActionCallback(0, this), ProfileClickLambda(2, this))
        // Duplicates are judged by message text alone, so the same text from another activity is
        // also rejected.
        if (request in queue) return
        if (current == request) return
        queue.addLast(request)
        showNext()
    }

    fun showNext() {
        if (current != null) return
        // Skips messages whose activity was destroyed or garbage-collected, and stops when the
        // queue empties.
        while (true) {
            val request = queue.removeFirstOrNull() ?: return
            if (!request.isAlive) continue
            val activity = request.activityRef.get() ?: continue
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // current is set now, before the block runs on resume, so further showNext calls
                // wait meanwhile.
                activity.launchWhenStateAtLeast(Lifecycle.State.RESUMED, block = PresentActionContinuation(request, activity))
                current = request
                return
            }
        }
    }
}
