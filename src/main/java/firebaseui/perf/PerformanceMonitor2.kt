package firebaseui.perf

/**
 * Measures how long an activity and its screens take to show; one monitor per activity.
 */
interface PerformanceMonitor2 {
    /** Starts monitoring the activity the monitor was made for. */
    fun install()
}
