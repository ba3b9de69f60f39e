package app.attribution

import android.os.Handler
import android.os.Looper
import app.device.FingerprintState
import app.io.FileUtils
import app.messaging2.ProviderHost
import com.taldatix.measurementkit.module.provider.FingerprintFile
import com.taldatix.measurementkit.module.provider.FingerprintMetaData
import com.taldatix.measurementkit.module.provider.ProviderContract
import com.taldatix.mobilesync.FingerprintTask
import com.taldatix.mobilesync.MobileSyncException
import org.lanvibex.common.UUID
import org.lanvibex.foundation.platform.Permission

/**
 * The kit's audio fingerprint provider: each [startDownload] records the microphone with the audio
 * fingerprint SDK (MobileSync) for at most the given time and writes the fingerprint to the given
 * path. One recording runs at a time. [defaultConfig] is the provider's current state and
 * [fallbackConfig] the one before the last change.
 */
class MobileSyncProvider : ProviderContract {

    private val handler = Handler(Looper.getMainLooper())
    private var enabled = true
    private var discardCurrent = false
    private var state = FingerprintState.Stopped
    private var previousState = FingerprintState.Stopped

    /** The running recording, if any. */
    var fingerprintTask: FingerprintTask? = null
        private set

    override val defaultConfig: FingerprintState
        get() = state

    override val fallbackConfig: FingerprintState
        get() = previousState

    /** Enabled and not recording. */
    override val isReady: Boolean
        get() = enabled && fingerprintTask == null

    override val platforms: Set<Permission> = setOf(Permission.Microphone)

    override fun onCreate(host: ProviderHost) {
    }

    override fun onConfiguration(config: Map<String, String>) {
    }

    fun setState(newState: FingerprintState) {
        if (newState != state) {
            previousState = state
            state = newState
        }
    }

    /** Disabling ends the running recording; what was recorded until then is kept. */
    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) stopTask(false)
    }

    /**
     * Records a fingerprint to the file [url] for at most [timeout] milliseconds; [fallback] gives
     * the metadata sent with the file. [callback] hears ResumedState once audio arrives, then
     * FinishedState with the file, CancelledState when nothing was recorded, or FailedState.
     */
    override fun startDownload(url: String, timeout: Long, fallback: () -> FingerprintMetaData, callback: (ProviderContract.DownloadState) -> Unit) {
        val failure = when {
            !enabled -> MobileSyncException("Fingerprint provider is disabled.")
            fingerprintTask != null -> MobileSyncException("A fingerprint recording is already running.")
            else -> null
        }
        if (failure != null) {
            callback(ProviderContract.DownloadState.FailedState(failure))
            return
        }
        try {
            launchTask(url, timeout, fallback(), callback)
        } catch (t: Throwable) {
            stopTask(false)
            callback(ProviderContract.DownloadState.FailedState(t))
        }
    }

    fun launchTask(path: String, timeout: Long, metaData: FingerprintMetaData, callback: (ProviderContract.DownloadState) -> Unit) {
        val identifier = UUID()
        discardCurrent = false
        val task = FingerprintTask(path, timeout, object : FingerprintTask.Listener {
            override fun onStateChanged(task: FingerprintTask, state: FingerprintTask.State) {
                if (task !== fingerprintTask) return
                if (state == FingerprintTask.State.RUNNING) {
                    setState(FingerprintState.Running)
                    callback(ProviderContract.DownloadState.ResumedState)
                } else if (state == FingerprintTask.State.COMPLETED) {
                    setState(FingerprintState.Stopping)
                }
            }

            override fun onCompleted(task: FingerprintTask, error: MobileSyncException?) {
                fingerprintTask = null
                setState(FingerprintState.Stopped)
                if (discardCurrent && FileUtils.exists2(path)) FileUtils.deleteFile(path)
                // An error wins even when a file was written; without a file nothing was
                // recorded.
                callback(
                    when {
                        error != null -> ProviderContract.DownloadState.FailedState(error)
                        FileUtils.exists2(path) -> ProviderContract.DownloadState.FinishedState(
                            FingerprintFile(identifier, path, task.startTimeMillis, System.currentTimeMillis() - task.startTimeMillis, metaData)
                        )
                        else -> ProviderContract.DownloadState.CancelledState
                    }
                )
            }
        }, handler)
        fingerprintTask = task
        setState(FingerprintState.Starting)
        task.start()
    }

    /** Ends the running recording; with [discard] its file is deleted, so it ends cancelled. */
    fun stopTask(discard: Boolean) {
        val task = fingerprintTask ?: return
        discardCurrent = discard
        setState(FingerprintState.Stopping)
        task.stop()
    }
}
