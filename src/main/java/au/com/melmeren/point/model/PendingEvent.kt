package au.com.melmeren.point.model

import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TriggerEvent
import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * An event kept on the device until it can be completed. Events of one trigger chain share its
 * [triggerChainId].
 */
sealed class PendingEvent {

    abstract val triggerChainId: UUID

    /**
     * A fence entry still waiting for its exit: the zone and fence that were entered, and the
     * entry events sent for them, which the exit notification repeats.
     */
    @JsonClass(generateAdapter = true)
    data class PendingFenceEvent(
        val zoneInfo: NotificationZoneInfo,
        override val triggerChainId: UUID,
        val spatialObject: ISpatialObject,
        val fenceEntryEvents: List<TriggerEvent.FenceEnteredEvent>
    ) : PendingEvent()
}
