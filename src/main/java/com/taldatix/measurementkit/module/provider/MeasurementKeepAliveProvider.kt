package com.taldatix.measurementkit.module.provider

import app.messaging2.ProviderHost
import app.messaging2.ProviderListener
import org.lanvibex.foundation.platform.Permission

/**
 * Keeps the measurement alive while the app is in the background, by waking it up again after a
 * while (in the app: with an alarm).
 */
interface MeasurementKeepAliveProvider : ProviderListener {

    /** The permissions the provider needs. */
    val trackedEvents: Set<Permission>

    /** Whether a wake-up is pending. */
    val isRunning: Boolean

    /** Cancels the pending wake-up. */
    fun clear()

    /** Wakes the app again [millisecondsSinceEpoch] milliseconds from now. */
    fun removeBefore(millisecondsSinceEpoch: Long)

    override fun onCreate(host: ProviderHost) {
    }
}
