/*
 * Serializable LoginRequest carrying a code challenge, token, authorization code and panel sync
 * base URL.
 */
package com.taldatix.measurementkit.model.authentication

import kotlinx.serialization.Serializable

/**
 * Input that lacks mode decodes as LoginMode.Automatic.
 */
@Serializable
data class PanelSyncLoginRequest(
    override val codeChallenge: String,
    val token: String,
    val authorizationCode: String,
    val panelSyncBaseUrl: String,
    override val mode: LoginMode = LoginMode.Automatic
) : LoginRequest
