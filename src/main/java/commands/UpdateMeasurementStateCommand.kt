package commands

/**
 * Asks the kit to change the measurement state.
 */
typealias UpdateMeasurementStateCommand = app.geofence.UpdateMeasurementStateMessage
