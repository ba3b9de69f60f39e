package app.geofence

import app.api.Endpoint
import app.reporting.GeoEventReportBlock
import app.rest.RequestOption
import app.types.LanviBexType
import com.taldatix.measurementkit.model.location.GeoEvent
import com.taldatix.measurementkit.module.measurement.PanelSyncReportData
import com.taldatix.measurementkit.module.measurement.PanelSyncReportUpload
import com.taldatix.measurementkit.module.measurement.UploadGeoEventMessage
import org.lanvibex.foundation.LanviBexMessage

class UploadGeoEventPlugin : PanelSyncReportUpload<UploadGeoEventMessage>() {

    override val messageClass = UploadGeoEventMessage::class

    /**
     * Posts the event to the geo events route. It expects no response body and sends no extra
     * parameters.
     */
    override suspend fun upload(message: UploadGeoEventMessage) = (message as UploadGeoEventMessage).let {
        restProvider.upload(
            Endpoint.GeoEvents.route(emptyList()),
            it.event,
            LanviBexType(GeoEvent::class),
            LanviBexType(Unit::class),
            emptyList(),
            RequestOption.DEFAULT
        )
    }

    /**
     * Reports under "geofence", timestamped in milliseconds since epoch. The values come from the
     * geo event block written into the builder.
     */
    override fun toPanelSyncReportData(message: UploadGeoEventMessage): PanelSyncReportData {
        val reportMessage = message as UploadGeoEventMessage
        val geoEvent = reportMessage.event
        val timestamp = reportMessage.timestamp
        val sdkType = context.kit.configuration.sdkType
        val millisecondsSinceEpoch = timestamp.millisecondsSinceEpoch
        val builder = ReportDataBuilder()
        GeoEventReportBlock(sdkType, 1, geoEvent).invoke(builder)
        return PanelSyncReportData("geofence", millisecondsSinceEpoch, builder.values)
    }
}
