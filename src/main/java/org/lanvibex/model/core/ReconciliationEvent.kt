package org.lanvibex.model.core

import org.lanvibex.model.common.Event
import app.api2.IdentifiedBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Event that reconciles an existing [Event].
 *
 * @property targetEvent Original, existing [Event] targeted by this [ReconciliationEvent]
 */
@Serializable
@SerialName("ReconciliationEvent")
data class ReconciliationEvent(
  override val identifier: LiteralKey,
  override val timeMsSince1970: Long,
  val targetEvent: Event?
) : IdentifiedBase<LiteralKey>(), Event
