/*
 * Moshi reads a StopReason by enum constant name through valueOf, which throws
 * IllegalArgumentException on unknown text, and writes the enum's reason property.
 */
package au.com.melmeren.point.data

import au.com.melmeren.point.net.engine.event.TriggerEvent
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object StopReasonAdapter {
    @FromJson
    fun fromJson(reason: String) : TriggerEvent.TempoStopEvent.StopReason {
        return TriggerEvent.TempoStopEvent.StopReason.valueOf(reason)
    }

    @ToJson
    fun toJson(stopReason: TriggerEvent.TempoStopEvent.StopReason): String {
        return stopReason.reason
    }
}
