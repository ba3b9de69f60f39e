package app.reporting

import app.geofence.ReportDataBuilder
import com.taldatix.measurementkit.model.location.GeoEvent

/**
 * Writes the PanelSync fields of one geofence [event] into a [ReportDataBuilder]: the SDK that
 * produced it ([sdkType]), the report format [version], the fence, the check in/out and the
 * location when known.
 */
class GeoEventReportBlock(
    private val sdkType: String,
    private val version: Int,
    private val event: GeoEvent,
) : (ReportDataBuilder) -> Unit {

    override fun invoke(builder: ReportDataBuilder) {
        builder.put("sdk", sdkType)
        builder.put("version", version)
        builder.put("provider", event.providerName)
        builder.put("uuid", event.uuid)
        builder.put("reference", event.reference)
        builder.put("trigger_name", event.triggerName)
        builder.put("trigger_uuid", event.triggerUuid)
        builder.put("group_name", event.groupName)
        builder.put("check_in", event.checkIn)
        builder.put("check_out", event.checkOut)
        builder.put("check_in_timestamp", event.checkInTimestamp?.millisecondsSinceEpoch)
        builder.put("check_out_timestamp", event.checkOutTimestamp?.millisecondsSinceEpoch)
        builder.put("dwell_time", event.dwellTime?.inWholeSeconds)
        val location = event.location
        if (location != null) {
            builder.put("latitude", location.coordinate.latitude)
            builder.put("longitude", location.coordinate.longitude)
            builder.put("accuracy", location.accuracy)
            builder.put("speed", location.speed)
            builder.put("bearing", location.bearing)
            builder.put("location_timestamp", location.timestamp.millisecondsSinceEpoch)
        }
    }
}
