package app.device

/** The state of a measurement provider (audio fingerprinting, geofencing ...). */
enum class FingerprintState {
    Stopped,
    Starting,
    Running,
    Stopping,
}
