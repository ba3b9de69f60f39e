package app.logging

import kotlinx.serialization.Serializable

/**
 * Battery state: running on battery (Unplugged) or connected to power (Charging). A requirement
 * passes when the current value compares at or above it.
 */
@Serializable
enum class PowerState {
    Unplugged,
    Charging
}
