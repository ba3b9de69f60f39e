package diagnostics

/** The measurement kit's log tag; its DEFAULT instance is the kit's logger. */
typealias Logger = app.observable.MeasurementKitTag
