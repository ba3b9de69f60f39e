package com.taldatix.measurementkit.module.provider

import app.device.FingerprintState
import app.messaging2.ProviderListener
import org.lanvibex.foundation.platform.Permission

interface ProviderContract : ProviderListener {

    /**
     * Records a fingerprint file for [url]; [fallback] gives the metadata of the file and
     * [callback] hears every state of the recording.
     */
    fun startDownload(url: String, timeout: Long, fallback: () -> FingerprintMetaData, callback: (DownloadState) -> Unit)

    fun setEnabled(enabled: Boolean)

    val fallbackConfig: FingerprintState

    val defaultConfig: FingerprintState

    val isReady: Boolean

    /** The permissions the provider needs. */
    val platforms: Set<Permission>

    /**
     * Outcomes of a download. Resumed and Cancelled carry no data, Finished carries the fetched
     * file, and Failed carries its cause.
     */
    sealed class DownloadState {
        data object ResumedState : DownloadState()

        data class FinishedState(val file: FingerprintFile) : DownloadState()

        data class FailedState(val error: Throwable) : DownloadState()

        data object CancelledState : DownloadState()
    }
}
