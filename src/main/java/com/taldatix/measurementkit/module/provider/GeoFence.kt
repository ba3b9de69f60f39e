/*
 * Pairs a fence's id and name with the shape of its geometry.
 */
package com.taldatix.measurementkit.module.provider

data class GeoFence(
    val id: String,
    val name: String,
    val geometry: Shape
)
