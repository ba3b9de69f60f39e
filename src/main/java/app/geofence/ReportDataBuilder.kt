package app.geofence

import com.taldatix.measurementkit.model.apptracking.AppTrackingEvent

/**
 * Collects the flat string fields of a PanelSync report (see PanelSyncReportData): each field is
 * put once, a later value for the same name replaces the earlier one, null values are skipped.
 */
class ReportDataBuilder {

    private val entries = LinkedHashMap<String, String>()

    /** The fields put so far, in the order they were first put. */
    val values: Map<String, String>
        get() = LinkedHashMap(entries)

    /** The same fields, under the name the app tracking upload reads them with. */
    val fields: Map<String, String>
        get() = values

    fun put(name: String, value: Any?) {
        if (value != null) entries[name] = value.toString()
    }
}

/** The app tracking upload's name of [ReportDataBuilder]. */
typealias ReportFieldsBuilder = ReportDataBuilder

/** Puts the fields of one app usage [event]: the app, its hash, the start and the duration. */
fun ReportDataBuilder.addEvent(event: AppTrackingEvent) {
    put("uuid", event.uuid)
    put("app", event.app)
    put("md5", event.md5)
    put("timestamp", event.timestamp.millisecondsSinceEpoch)
    put("duration", event.durationMilliseconds)
}
