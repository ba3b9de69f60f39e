package app.lifecycle.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.activity.BaseActivity
import app.activity.findContentView

/**
 * Monitors the visibility of the on-screen keyboard and notifies registered listeners when it changes.
 * Uses a [ViewTreeObserver.OnGlobalLayoutListener] to detect keyboard visibility changes
 * by comparing the bottom of the root view with the bottom of the visible display frame.
 *
 * @param activity The [BaseActivity] instance to monitor.
 */
class KeyboardVisibilityMonitor(activity: BaseActivity) {
    /** Interface for listening to keyboard visibility changes. */
    fun interface KeyboardListener { fun onVisibilityChanged() }

    /** The root view of the activity, used to detect keyboard visibility. */
    val rootView: View = activity.findContentView().rootView

    /** Indicates whether the keyboard is currently visible; a change notifies [listeners]. */
    var _isKeyboardVisible: Boolean by ObservableDelegate<Boolean>(this)

    /** Registered listeners for keyboard visibility changes. */
    val listeners = mutableSetOf<KeyboardListener>()

    /**
     * Checks the keyboard visibility by comparing the bottom of the root view
     * with the bottom of the visible display frame. If the difference reaches 148dp,
     * the keyboard is considered visible.
     */
    fun checkKeyboardVisibility() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        // Height hidden below the visible frame; at least 148dp counts as keyboard. For example,
        // at density 2.75 the threshold is 407 px.
        _isKeyboardVisible = rootView.rootView.bottom - rect.bottom >= 148.dpToPx()
    }

    /**
     * Initializes the keyboard visibility monitor by adding an
     * [ViewTreeObserver.OnGlobalLayoutListener] to the root view.
     * This listener checks the keyboard visibility whenever the layout changes.
     */
    init {
        // Runs on every layout pass; the delegate notifies only when the value actually flips.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            checkKeyboardVisibility()
        }
        // No listener can be registered yet, so whatever this first check finds notifies nobody.
        checkKeyboardVisibility()
    }
}
