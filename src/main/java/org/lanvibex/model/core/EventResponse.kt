/*
 * Wraps one Event in a serializable object under the field name "event".
 */
package org.lanvibex.model.core

import org.lanvibex.model.common.Event
import kotlinx.serialization.Serializable

@Serializable data class EventResponse(
	val event: Event
)
