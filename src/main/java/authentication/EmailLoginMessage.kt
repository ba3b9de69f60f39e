/*
 * Carries an email sign-in's fields; unlike the token-bearing messages, its generated toString
 * prints every field.
 */
package authentication

import com.taldatix.measurementkit.model.authentication.LoginMode

data class EmailLoginMessage(
    val countryCode: String,
    val languageCode: String,
    val emailAddress: String,
    val completionUrl: String,
    override val loginMode: LoginMode,
) : LoginMessage()
