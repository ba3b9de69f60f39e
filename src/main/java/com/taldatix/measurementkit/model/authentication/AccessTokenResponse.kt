/*
 * Holds a decoded token reply for kotlinx.serialization, mapping three properties to other JSON
 * keys and reading the user identifier through UuidSerializer.
 */
package com.taldatix.measurementkit.model.authentication

import lanvibex.cache.UuidSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.common.UUID

/**
 * Input may omit sessionId and configuration, which then default to null and a new
 * UserConfiguration.
 */
@Serializable
data class AccessTokenResponse(
    val accessToken: String,
    val refreshToken: String,
    val countryCode: String,
    @SerialName("expirationTimeMsSince1970")
    val accessTokenExpirationTimestamp: Long,
    @SerialName("refreshExpirationTimeMsSince1970")
    val refreshTokenExpirationTimestamp: Long,
    @SerialName("userIdentifier")
    @Serializable(with = UuidSerializer::class)
    val userUuid: UUID,
    val isDemo: Boolean,
    val sessionId: String? = null,
    val configuration: UserConfiguration = UserConfiguration()
)
