/*
 * Implements the monitor interface with an install that does nothing.
 */
package firebaseui.perf

class NoOpPerformanceMonitor : PerformanceMonitor2 {
    override fun install() = Unit
}
