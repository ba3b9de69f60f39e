/*
 * Serializable string map that delegates all Map operations to the wrapped map.
 */
package com.taldatix.measurementkit.model.common

import kotlinx.serialization.Serializable

@Serializable
data class LocalizedStrings(private val map: Map<String, String>) : Map<String, String> by map
