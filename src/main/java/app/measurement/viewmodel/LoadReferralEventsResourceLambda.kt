/*
 * Exposes a stored ReferralEventsReadMessage as a suspend supplier; each invoke returns that same
 * instance without suspending.
 */
package app.measurement.viewmodel

import app.measurement.core.ReferralEventsReadMessage

internal class LoadReferralEventsResourceLambda(private val resource: ReferralEventsReadMessage) : suspend () -> ReferralEventsReadMessage {
    override suspend fun invoke(): ReferralEventsReadMessage = resource
}
