package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.model.location.GeoLocation
import app.messaging2.ProviderListener
import lanvibex.cache.Removable
import org.lanvibex.foundation.platform.Permission

interface LocationProvider : ProviderListener {

    /** The permissions the provider needs to run. */
    val platforms: Set<Permission>

    val isRunning: Boolean
    /**
     * Nullable, so callers must handle the case where no location is known.
     */
    val currentLocation: GeoLocation?

    /** [listener] hears geofence events and errors until the returned handle is removed. */
    fun startMonitoring(listener: LocationProviderListener): Removable
    fun stop()

    fun updateAccessToken(token: String)
}
