package app.logging

import kotlinx.serialization.Serializable

/**
 * Network availability. The order matters: a requirement passes when the current value compares
 * at or above it, so Wifi also satisfies a Cellular requirement.
 */
@Serializable
enum class Availability {
    None,
    Cellular,
    Wifi
}
