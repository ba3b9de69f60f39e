/*
 * Message wrapping one AnalyticsEvent, which AnalyticsTracker.logEvent sends asynchronously while
 * ignoring its Unit result.
 */
package analytics

import app.analytics.AnalyticsEvent
import org.lanvibex.foundation.LanviBexMessage

class LogAnalyticsEventMessage(
    val event: AnalyticsEvent
) : LanviBexMessage<Unit>() {
    override fun toString(): String = "LogAnalyticsEventMessage(event=$event)"
}
