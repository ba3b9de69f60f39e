package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.model.analytics.SignInMethod
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp

/**
 * Credential may be null, but timestamp and method must always be present.
 */
@Serializable
internal data class SignInData(
    val timestamp: Timestamp,
    val method: SignInMethod,
    val credential: String?,
)
