package app.geo

/** The outcome of starting or stopping geo triggering (the BlueDot session). */
sealed class GeoTriggeringResult {
    /** The session is in the requested state. */
    object Success : GeoTriggeringResult() {
        override fun toString(): String = "Success"
    }

    /** The session could not be brought into the requested state, because of [error]. */
    data class Failure(val error: Throwable) : GeoTriggeringResult()
}
