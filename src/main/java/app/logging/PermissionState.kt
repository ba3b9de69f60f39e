package app.logging

/**
 * Outcome of a runtime permission check or request; Undetermined when the user has not answered
 * yet or the request was dismissed.
 */
enum class PermissionState {
    Granted,
    Denied,
    Undetermined
}
