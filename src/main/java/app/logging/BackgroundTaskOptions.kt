/*
 * Bundles a background task's type with its power, network and battery constraints and optional
 * timings.
 */
package app.logging

import kotlin.time.Duration

data class BackgroundTaskOptions(
    val type: BackgroundTaskType,
    val requiresExternalPower: Boolean = false,
    val requiresNetwork: Boolean = false,
    val requiresBattery: Boolean = false,
    val initialDelay: Duration?,
    val repeatInterval: Duration?
)
