package com.taldatix.measurementkit.model.authentication

/**
 * A request that starts a login. Every kind carries the PKCE code challenge and the login mode;
 * the rest depends on the credential used. Requests held as LoginRequest are encoded
 * polymorphically, so the concrete type travels with them.
 */
interface LoginRequest {
    val codeChallenge: String
    val mode: LoginMode
}
