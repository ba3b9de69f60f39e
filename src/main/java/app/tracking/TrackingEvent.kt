package app.tracking

/**
 * An analytics event raised by the app: its [name] and [parameters], as the analytics providers
 * log them.
 */
data class TrackingEvent(
    val name: String,
    val parameters: Map<String, Any?> = emptyMap(),
)

/** Where a [TrackingEvent] comes from: the app's own tracking (as opposed to the kit's). */
object TrackingSource {
    override fun toString(): String = "TrackingSource"
}
