package com.taldatix.measurementkit.module.provider

import cache.CacheSubscription
import com.taldatix.measurementkit.model.location.GeoLocation
import app.messaging2.ProviderListener
import org.lanvibex.foundation.platform.Platform

interface LocationProvider : ProviderListener {

    val platforms: Set<Platform>

    val isRunning: Boolean
    /**
     * Nullable, so callers must handle the case where no location is known.
     */
    val currentLocation: GeoLocation?

    fun startMonitoring(listener: LocationProviderListener): CacheSubscription
    fun stop()

    fun updateAccessToken(token: String)
}
