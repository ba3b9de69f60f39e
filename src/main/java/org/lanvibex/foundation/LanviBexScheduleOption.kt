/*
 * Defines serializable run conditions for a scheduled task and checks them against a
 * ConnectivityState snapshot. evaluate requires every set condition to hold, and toOptions wraps
 * one option in a LanviBexScheduleOptions.
 */
package org.lanvibex.foundation

import kotlinx.serialization.Serializable
import app.logging.ActivityState
import app.logging.AccountEvent as BatteryLevel
import app.logging.PowerState as BatteryState
import app.logging.ConnectivityState
import app.logging.Availability as NetworkAvailability
import lanvibex.cache.Clock

/**
 * Conditions under which a scheduled task may run. [evaluate] checks them against the
 * current device state; [inverted] negates the result.
 */
@Serializable
data class LanviBexScheduleOption(
  val earliestStartTime: Long? = null,
  val expirationTime: Long? = null,
  val requiredNetworkAvailability: NetworkAvailability? = null,
  val requiredBatteryLevel: BatteryLevel? = null,
  val requiredBatteryState: BatteryState? = null,
  val requiresAppActive: Boolean = false,
  val inverted: Boolean = false,
) {
  companion object {
    /**
     * Requires only Cellular network availability and leaves every other condition unset.
     */
    @JvmField
    val Default = LanviBexScheduleOption(
      requiredNetworkAvailability = NetworkAvailability.Cellular
    )

    private val WifiAndPower = LanviBexScheduleOption(
      requiredNetworkAvailability = NetworkAvailability.Wifi,
      requiredBatteryLevel = BatteryLevel.Normal
    )

    private val None = LanviBexScheduleOption()
  }

  fun evaluate(state: ConnectivityState): Boolean {
    // Read once so that the start and expiration checks compare against the same instant.
    val now = Clock.currentTimeMillis()
    // Null fields are skipped, and the other values pass when the state's value compares at or
    // above the required one. With a start and expiration of 1000 and now at 1000, the start check
    // passes but the expiration check fails. inverted flips the combined result, not each check.
    return ((earliestStartTime == null || earliestStartTime <= now)
      && (expirationTime == null || expirationTime > now)
      && (requiredBatteryLevel == null || requiredBatteryLevel <= state.batteryLevel)
      && (requiredBatteryState == null || requiredBatteryState <= state.batteryState)
      && (requiredNetworkAvailability == null || requiredNetworkAvailability <= state.networkAvailability)
      && (!requiresAppActive || state.activityState == ActivityState.Active))
      .let { if (inverted) !it else it }
  }

  fun toOptions(): LanviBexScheduleOptions = LanviBexScheduleOptions(listOf(this))
}
