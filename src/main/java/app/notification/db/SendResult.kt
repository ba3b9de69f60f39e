/*
 * Outcome of a notification post: success, an error with a code, or network failure.
 */
package app.notification.db

sealed class SendResult {
    object Success : SendResult()
    data class Error(val code: String) : SendResult()
    object NetworkError : SendResult()
}
