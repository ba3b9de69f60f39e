package lanvibex.cache

/**
 * How serious an error is, from the most severe to the least. Decides whether an error is
 * reported, logged as a warning, or only traced.
 */
enum class ErrorLevel {
    Fatal,
    Error,
    Warn,
    Info,
    Debug;
}
