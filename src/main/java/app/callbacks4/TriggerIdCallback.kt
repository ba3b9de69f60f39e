package app.callbacks4

import au.com.melmeren.point.net.engine.event.GeoTriggerEvent

/**
 * A log line about a geo trigger, built only when the logger writes it; [kind] picks the line,
 * [target] is the trigger it is about.
 */
class TriggerIdCallback(
    private val kind: Int,
    private val target: Any?,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        MISSING_ENTRY_DATA -> {
            val trigger = target as GeoTriggerEvent
            "Zone, fence or location missing for trigger chain ${trigger.triggerChainId} " +
                "in zone ${trigger.zoneInfo.id}, entry dropped"
        }
        else -> "Geo trigger: $target"
    }

    companion object {
        /** The zone, fence or location of a fence entry could not be found. */
        const val MISSING_ENTRY_DATA = 5
    }
}
