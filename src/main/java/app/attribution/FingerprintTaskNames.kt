package app.attribution

import app.core2.Timer
import com.taldatix.measurementkit.module.provider.FingerprintMetaData
import java.util.WeakHashMap

private val timeoutJobs = WeakHashMap<MobileSyncProvider, Timer>()

/** The timer that stops the running recording once its time is up; null when none runs. */
var MobileSyncProvider.timeoutJob: Timer?
    get() = synchronized(timeoutJobs) { timeoutJobs[this] }
    set(value) {
        synchronized(timeoutJobs) {
            if (value == null) timeoutJobs.remove(this) else timeoutJobs[this] = value
        }
    }

/**
 * Starts recording to [path] with the metadata [metaData] (a FingerprintMetaData); the recording
 * runs until [timeoutJob] stops it, or for [DEFAULT_RECORDING_MILLIS] without a timer.
 * [callback] hears every state of the recording.
 */
fun MobileSyncProvider.launchTask(path: String, metaData: Any?, callback: (Any?) -> Any?) {
    val timeout = timeoutJob?.delayMillis ?: DEFAULT_RECORDING_MILLIS
    launchTask(path, timeout, metaData as FingerprintMetaData) { state -> callback(state) }
}

/** How long a recording runs when no timer limits it: ten seconds. */
const val DEFAULT_RECORDING_MILLIS = 10_000L
