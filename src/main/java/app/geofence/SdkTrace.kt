package app.geofence

/** The read of the user's measurement state from the server, as the state plugins send it. */
typealias SdkTrace = ReadMeasurementStateMessage
