package ui

/**
 * A screen that decides itself when a navigation away from it may happen (for example after an
 * animation or a confirmation).
 */
interface NavigationAwareFragment {
    /** Calls [onReady] once: true when the pending navigation may go on, false to drop it. */
    fun observeBoolean(onReady: (Boolean) -> Unit)
}
