package login

/**
 * How the login screens ended, handed to the completion that LoginActivity binds to the
 * coordinator: [Finished] once the user is signed in, [DevMenu] when the developer menu was asked
 * for instead.
 */
enum class LoginOutcome {
    Finished,
    DevMenu,
}
