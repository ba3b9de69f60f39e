package util

import app.analytics.AnalyticsEvent
import app.callbacks4.ManagedRuntime
import app.lifecycle.util.sendEvent as sendEventTo

/** Logs [event] through the measurement kit [analytics]; the result is not waited for. */
fun sendEvent(analytics: ManagedRuntime<*>, event: AnalyticsEvent) {
    analytics.sendEventTo(event)
}
