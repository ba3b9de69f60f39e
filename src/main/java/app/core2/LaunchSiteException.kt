package app.core2

/**
 * Created where a coroutine is launched, so that its stack trace shows the launching caller; it is
 * attached as a suppressed exception to whatever the coroutine later throws.
 */
class LaunchSiteException(message: String) : Exception(message)
