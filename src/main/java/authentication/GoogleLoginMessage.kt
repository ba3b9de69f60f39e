package authentication

import com.taldatix.measurementkit.model.authentication.LoginMode

/**
 * Google sign-in input; SignInTracker stores no identifier for this method.
 */
data class GoogleLoginMessage(
    val countryCode: String,
    val languageCode: String,
    val idToken: String,
    val authorizationCode: String,
    override val loginMode: LoginMode,
) : LoginMessage() {
    // The token and authorization code are masked, so their values are not written.
    override fun toString() = "GoogleLoginMessage(countryCode=$countryCode, languageCode=$languageCode, " +
        "idToken=****, authorizationCode=****, loginMode=$loginMode)"
}
