/*
 * Groups a set of fences under one zone, with a check-out flag and string metadata.
 */
package com.taldatix.measurementkit.module.provider

data class GeoZone(
    val zoneId: String,
    val zoneName: String,
    val isCheckOut: Boolean,
    val fences: Set<GeoFence>,
    val customData: Map<String, String>
)
