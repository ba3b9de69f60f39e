package app.logging

import kotlinx.serialization.Serializable

/**
 * Battery level bucket. A requirement passes when the current value compares at or above it, so
 * requiring Normal fails while the battery is Low.
 */
@Serializable
enum class AccountEvent {
    Low,
    Normal
}
