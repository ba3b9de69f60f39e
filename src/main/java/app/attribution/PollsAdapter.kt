package app.attribution

/**
 * Errors of the AppsFlyer invite links.
 */
object PollsAdapter {
    /** AppsFlyer could not generate an invite link; [message] is the reason it gave. */
    class LinkError(message: String) : Exception(message)
}
