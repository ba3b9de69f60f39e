package util

/**
 * Runs [block] on this, ignoring the errors a navigation to a route that the current destination
 * doesn't have throws (IllegalArgumentException, or IllegalStateException when there is no graph
 * or back stack yet), for instance after a double tap navigated away already.
 */
inline fun <T> T.invokeSafely(block: T.() -> Unit) {
    try {
        block()
    } catch (error: IllegalArgumentException) {
        // The route is not there any more: nothing to do.
    } catch (error: IllegalStateException) {
        // No graph or back stack yet: nothing to do.
    }
}
