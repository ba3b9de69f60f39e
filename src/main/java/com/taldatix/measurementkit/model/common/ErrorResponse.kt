/*
 * Wraps a polymorphic LanviBexError with optional details text that defaults to null when absent.
 */
package com.taldatix.measurementkit.model.common

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import org.lanvibex.model.LanviBexError

@Serializable
data class ErrorResponse(@Polymorphic val error: LanviBexError, val details: String? = null)
