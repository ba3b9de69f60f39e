package org.lanvibex.model.core

import org.lanvibex.model.common.Event
import app.api2.IdentifiedBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Event representing maintenance
 * @property identifier The [LiteralKey] identifying this [MaintenanceEvent]
 */
@Serializable
@SerialName("MaintenanceEvent")
data class MaintenanceEvent(
  override val identifier: LiteralKey,
  override val timeMsSince1970: Long,
  val comment: String,
) : IdentifiedBase<LiteralKey>(), Event
