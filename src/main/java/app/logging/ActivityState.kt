package app.logging

/**
 * Whether the app is in the foreground and resumed (Active), visible but not resumed (Inactive),
 * or not visible at all (Background).
 */
enum class ActivityState {
    Active,
    Inactive,
    Background
}
