package app.measurement

import app.tracking.TrackingEvent
import app.tracking.TrackingSource

/** The events the app reports to the measurement analytics. */
object MeasurementEvents {

    /** Hears every tracked event, with the source that raised it. */
    fun interface Listener {
        fun onEvent(source: TrackingSource, event: TrackingEvent)
    }
}
