package filter

/**
 * How the track filter judged a fix: accurate and consistent with the previous one, accurate but
 * an implausible jump (a bounce, not passed on), or too inaccurate to judge.
 */
enum class AccuracyState {
    HighAccuracyReliable,
    HighAccuracyBounce,
    LowAccuracy
}
