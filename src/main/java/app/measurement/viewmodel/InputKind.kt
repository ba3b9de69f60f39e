package app.measurement.viewmodel

/**
 * What a date step asks for.
 */
enum class InputKind {
    /** A calendar date without a time. */
    Date
}
