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
) : LoginMessage()
