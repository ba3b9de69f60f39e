/*
 * Internal serializable request body holding just the refresh token string.
 */
package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.Serializable

@Serializable
internal data class RefreshAccessTokenRequest(
  val refreshToken: String,
)
