/*
 * Receives the geofence events and errors that a LocationProvider reports after startMonitoring.
 */
package com.taldatix.measurementkit.module.provider

interface LocationProviderListener {
    fun onGeofenceEvent(event: GeofenceEvent)
    fun onError(error: GeoLocationProviderException)
}
