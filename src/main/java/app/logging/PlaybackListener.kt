/*
 * Declares callbacks for a player's events, state, level and availability changes, errors, low
 * memory, and its lifecycle from start through destroy.
 */
package app.logging

import org.lanvibex.foundation.platform.PlatformIntent

interface PlaybackListener {
    fun onEvent(event: PlatformIntent)
    fun onStateChanged(state: PowerState)
    fun onLevelChanged(level: AccountEvent)
    fun onAvailabilityChanged(availability: Availability)
    fun onStart()
    fun onStop()
    fun onPause()
    fun onResume()
    fun onFinish()
    fun onError(message: String?)
    fun onLowMemory()
    fun onDestroy()
}
