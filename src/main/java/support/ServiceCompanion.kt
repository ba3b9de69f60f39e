package support

/**
 * What a kind of service shares between its instances: how many of them are running now. Each
 * service class that keeps such a record has one [ServiceCompanion].
 */
class ServiceCompanion {
    /** Instances created and not yet destroyed. */
    @Volatile
    var runningInstances: Int = 0
        private set

    /** Whether an instance runs now. */
    val isRunning: Boolean
        get() = runningInstances > 0

    @Synchronized
    fun onCreated() {
        runningInstances++
    }

    @Synchronized
    fun onDestroyed() {
        if (runningInstances > 0) runningInstances--
    }
}
