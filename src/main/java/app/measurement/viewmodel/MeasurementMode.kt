package app.measurement.viewmodel

/**
 * The action the measurement button offers for the current measurement state (see
 * toMeasurementMode).
 */
enum class MeasurementMode {
    /** Measurement is disabled or off: the button turns it on. */
    Enable,

    /** Measurement is on: the button pauses it. */
    Pause,

    /** Paused for the night (by time of day, or by the user in the early hours). */
    Sleep,

    /** Paused by the user: the button resumes it. */
    Resume,

    /** Paused for another reason, which the user cannot lift. */
    ResumeDisabled;

    companion object {
        /**
         * Measurement is on and can only be turned off, not paused: offered the same choices as
         * [Pause].
         */
        val Disable: MeasurementMode get() = Pause
    }
}
