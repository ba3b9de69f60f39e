/*
 * Carries a serializable event list and exposes it unchanged as the container's data.
 */
package org.lanvibex.model.core

import container.DataContainer
import org.lanvibex.model.common.Event
import kotlinx.serialization.Serializable
import org.lanvibex.model.support.SafeList

@Serializable
public data class EventListResponse(
    val events: SafeList<Event>
) : DataContainer<List<Event>> {

    override val data: List<Event> get() = events

}
