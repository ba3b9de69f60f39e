/*
 * Wraps a list of referral attribution events as a serializable DataContainer whose data is that
 * same list.
 */
package com.taldatix.measurementkit.model.attribution

import container.DataContainer
import kotlinx.serialization.Serializable

@Serializable
data class ReferralAttributionEventsResponse(
    val events: List<ReferralAttributionEvent>
): DataContainer<List<ReferralAttributionEvent>> {

    override val data: List<ReferralAttributionEvent>
        get() = events

    /**
     * Defers to the DataContainer default implementation.
     */
    override val isEmpty: Boolean
        get() = super.isEmpty
}
