/*
 * Serializable Google login payload pairing locale and code challenge with an ID token and
 * authorization code; mode defaults to Automatic.
 */
package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.Serializable

@Serializable
data class GoogleLoginRequest(
    val countryCode: String,
    val languageCode: String,
    override val codeChallenge: String,
    val idToken: String,
    val authorizationCode: String,
    override val mode: LoginMode = LoginMode.Automatic,
) : LoginRequest
