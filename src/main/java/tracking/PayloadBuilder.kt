package tracking

import app.geofence.ReportDataBuilder

/** Fills a report's fields value first (see [ReportDataBuilder]). */
class PayloadBuilder(val report: ReportDataBuilder = ReportDataBuilder()) {
    /** Puts [value] under [name]; a null value is skipped. */
    fun put(value: Any?, name: String) = report.put(name, value)
}
