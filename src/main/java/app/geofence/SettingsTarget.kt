package app.geofence

/**
 * Where the outcome of a measurement state update is published.
 */
typealias SettingsTarget = commands.MeasurementStateSyncedEvent
