package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementkit.model.analytics.SignInMethod
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp

/**
 * The identifier (e-mail address or phone number) may be null, but timestamp and method must
 * always be present.
 */
@Serializable
data class SignInData(
    val timestamp: Timestamp,
    val method: SignInMethod,
    val identifier: String?,
)
