package app.lifecycle.util

/** A colour theme to force on a screen; Undefined follows the system. */
enum class PlaceholderTheme {
    Undefined,
    Light,
    Dark,
}
