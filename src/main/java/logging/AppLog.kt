package logging

import app.logging.Logger2
import app.observable.MeasurementKitTag

/** The log of the measurement kit. */
object AppLog {
    val logger: Logger2
        get() = MeasurementKitTag.DEFAULT
}
