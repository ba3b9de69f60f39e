package com.taldatix.measurementkit.module.provider

import app.attribution.FingerprintSupplier
import app.callbacks.ResultFunction1
import app.device.FingerprintState
import app.messaging2.ProviderListener
import org.lanvibex.foundation.platform.PlatformType

interface ProviderContract : ProviderListener {

    fun startDownload(url: String, timeout: Long, fallback: FingerprintSupplier, callback: ResultFunction1)

    fun setEnabled(enabled: Boolean)

    val fallbackConfig: FingerprintState

    val defaultConfig: FingerprintState

    val isReady: Boolean

    val platforms: Set<PlatformType>

    /**
     * Outcomes of a download. Resumed and Cancelled carry no data, Finished carries the fetched
     * file, and Failed carries its cause.
     */
    sealed class DownloadState {
        data object Resumed : DownloadState()

        data class Finished(val file: FingerprintFile) : DownloadState()

        data class Failed(val error: Throwable) : DownloadState()

        data object Cancelled : DownloadState()
    }
}
