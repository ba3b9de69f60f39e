package app.purchase

import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.store.ShopItem

/**
 * Buys [quantity] units of [item]. [source] identifies this purchase: it is sent as the request's
 * uuid, so a purchase repeated with the same source is the same purchase to the backend.
 */
class PurchaseRequest2(
    val item: ShopItem,
    val source: UUID,
    val quantity: Int = 1,
) : LanviBexMessage<Unit>() {
    override fun toString(): String =
        "PurchaseRequest2(item=${item.identifier}, source=$source, quantity=$quantity)"
}
