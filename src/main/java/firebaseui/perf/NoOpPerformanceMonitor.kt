package firebaseui.perf

/**
 * install does nothing, so unlike FirebaseUiPerformanceMonitor it can be called any number of
 * times.
 */
class NoOpPerformanceMonitor : PerformanceMonitor {
    override fun install() = Unit
}
