package app.telemetry

/**
 * Events published under [TelemetryKey] that tell listeners to reload what they show.
 */
enum class ServerEvent {
    /** The network became available again. */
    NetworkAvailable,

    /** The application was activated. */
    ApplicationActivate,

    /** Data on the server changed, through a write that invalidates or a server message. */
    ServerDataChanged,

    /** The runtime state was reset. */
    Reset,
}
