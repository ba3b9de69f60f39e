package rest

/**
 * How a REST request is sent.
 *
 * @param useAuthentication whether the request carries the access token (refreshed when needed)
 * @param useVerifier whether the request carries the stored PKCE code verifier
 * @param forceLogoutOnFailure whether a session that can't be refreshed any more signs the user
 * out
 */
data class RequestOptions(
    val useAuthentication: Boolean = true,
    val useVerifier: Boolean = false,
    val forceLogoutOnFailure: Boolean = true,
) {
    companion object {
        /** Authenticated, without the code verifier, signing out on a lost session. */
        val Default = RequestOptions()
    }
}
