package app.resource

/**
 * The two ways into the app that the login screens offer. [identifier] is the address of the link
 * that switches to the mode in the localized login texts (e.g. `<a href="signUp">Sign up</a>`).
 */
enum class AuthMode(val identifier: String) {
    SignIn("signIn"),
    SignUp("signUp"),
}
