package app.triggering

import app.geo.GeoTriggeringResult

/** Hears the outcome of a geo triggering start or stop. */
fun interface TriggerResultHandler {
    fun invoke(result: GeoTriggeringResult)
}
