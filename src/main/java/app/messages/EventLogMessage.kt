package app.messages

import app.tracking.TrackingEvent

/**
 * A log line about an event, built only when the logger writes it; [kind] picks the line,
 * [target] is the event.
 */
class EventLogMessage(
    private val kind: Int,
    private val target: Any?,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        TRACKED_EVENT -> {
            val event = target as TrackingEvent
            "Tracking event: ${event.name} ${event.parameters}"
        }
        else -> "Event: $target"
    }

    companion object {
        const val TRACKED_EVENT = 6
    }
}
