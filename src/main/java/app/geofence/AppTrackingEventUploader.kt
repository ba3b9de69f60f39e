package app.geofence

import app.api.Endpoint
import app.telemetry.RequestOptions
import com.taldatix.measurementkit.model.apptracking.AppTrackingEvent
import com.taldatix.measurementkit.module.measurement.PanelSyncReportData
import com.taldatix.measurementkit.module.measurement.PanelSyncReportUpload
import com.taldatix.measurementkit.module.measurement.UploadAppTrackingEventMessage
import format.TypeToken

internal class AppTrackingEventUploader :
    PanelSyncReportUpload<UploadAppTrackingEventMessage>() {
    override val messageClass = UploadAppTrackingEventMessage::class

    /**
     * Posts the event as the body to the app-tracking endpoint; render takes no path arguments and
     * no response body is expected.
     */
    override suspend fun upload(message: UploadAppTrackingEventMessage) =
        getScheduler().post(
            Endpoint.AppTrackingEvents.render(emptyList()),
            message.event,
            TypeToken(AppTrackingEvent::class),
            TypeToken(Unit::class),
            emptyList(),
            RequestOptions.DEFAULT,
        )

    override fun toPanelSyncReportData(message: UploadAppTrackingEventMessage): PanelSyncReportData {
        val event = message.event
        val timestamp = message.timestamp
        val millisecondsSinceEpoch = timestamp.millisecondsSinceEpoch
        val builder = ReportFieldsBuilder()
        val block: ReportFieldsBuilder.() -> Unit = { addEvent(event) }
        block(builder)
        // Reported as "activity", stamped with the message timestamp in epoch milliseconds; a
        // timestamp one second after the epoch gives 1000.
        return PanelSyncReportData("activity", millisecondsSinceEpoch, builder.fields)
    }
}
