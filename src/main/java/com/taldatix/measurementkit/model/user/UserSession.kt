/*
 * Holds a user session's client key and creation time, plus optional app and device details, as an
 * immutable serializable value.
 */
package com.taldatix.measurementkit.model.user

import com.taldatix.measurementkit.model.common.ClientKey
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.Timestamp

/**
 * The nullable fields have no defaults, so callers must pass null when a detail is unknown.
 */
@Serializable
data class UserSession(
    val client: ClientKey,
    val creationTimestamp: Timestamp,
    val clientVersion: Int?,
    val clientSemanticVersion: String?,
    val deviceOs: String?,
    val deviceOsVersion: Int?,
    val deviceOsSemanticVersion: String?,
    val deviceManufacturer: String?,
    val deviceModel: String?,
    val timeZone: String?
)
