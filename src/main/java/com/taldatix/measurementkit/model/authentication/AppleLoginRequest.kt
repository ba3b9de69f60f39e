/*
 * Serializable sign-in payload with an Apple identity token and authorization code; it supplies
 * LoginRequest's codeChallenge and mode, and mode defaults to Automatic when omitted.
 */
package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.Serializable

@Serializable
data class AppleLoginRequest(
    val countryCode: String,
    val languageCode: String,
    override val codeChallenge: String,
    val idToken: String,
    val authorizationCode: String,
    override val mode: LoginMode = LoginMode.Automatic,
) : LoginRequest
