package firebaseui.perf

/** Used where screen performance isn't recorded (debug builds, or no Firebase): measures nothing. */
class NoOpUiPerformanceMonitor : PerformanceMonitor2 {
    override fun install() = Unit
}
