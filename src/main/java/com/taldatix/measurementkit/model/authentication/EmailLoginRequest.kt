/*
 * Serializable email login payload with locale, code challenge, address and completion URL; mode
 * falls back to Automatic when not given.
 */
package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.Serializable

@Serializable
data class EmailLoginRequest(
    val countryCode: String,
    val languageCode: String,
    override val codeChallenge: String,
    val emailAddress: String,
    val completionUrl: String,
    override val mode: LoginMode = LoginMode.Automatic,
) : LoginRequest
