package app.diagnostics

import app.logging.Logger2
import app.observable.MeasurementKitTag

/**
 * The measurement kit's event log: messages logged here go out under the kit's log tag.
 */
internal object EventLog {
    val shared: Logger2
        get() = MeasurementKitTag.DEFAULT
}
