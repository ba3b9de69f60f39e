/*
 * Serializable body carrying a registration token, authorization code and code verifier;
 * deviceIdentifier is optional and defaults to null.
 */
package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.Serializable

@Serializable
data class CreateAccessTokenRequest(
    val registrationToken: String,
    val authorizationCode: String,
    val codeVerifier: String,
    val deviceIdentifier: String? = null,
)
