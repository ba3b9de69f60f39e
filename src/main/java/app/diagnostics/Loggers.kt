package app.diagnostics

import app.logging.Logger2

/** Log tags of the app's own (non-SDK) components. */
object Loggers {
    /** The default tag of the app. */
    @JvmField
    val DEFAULT = Logger2("MeasurementApp")
}
