/*
 * Serializable event pairing a purchase transaction with a LiteralKey identifier and
 * epoch-millisecond timestamp.
 */
package org.lanvibex.model.store

import app.api2.IdentifiedBase
import org.lanvibex.model.common.Event
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.lanvibex.model.core.LiteralKey

@Serializable
@SerialName("PurchaseEvent")
data class PurchaseEvent (
    override val identifier: LiteralKey,
    override val timeMsSince1970: Long,
    val purchaseTransaction: PurchaseTransaction,
) : IdentifiedBase<LiteralKey>(), Event
