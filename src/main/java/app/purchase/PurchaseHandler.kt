package app.purchase

import app.callbacks4.ConnectionState
import background.ResponderListener
import kotlin.reflect.KClass
import messages.PurchaseRequest2
import network.RequestOptions
import org.lanvibex.common.Decimal
import org.lanvibex.model.store.PurchaseRequest
import plugin.BasePlugin
import store.StoreRoute

/**
 * Sends a purchase request for the requested item, priced at item price times quantity.
 */
class PurchaseHandler<S: ConnectionState>: BasePlugin<S>(), ResponderListener<PurchaseRequest2, Unit> {

    /**
     * Messages of type PurchaseRequest2 are the only ones this responder is bound to.
     */
    override val messageClass: KClass<PurchaseRequest2> = PurchaseRequest2::class

    override suspend fun invoke(message: PurchaseRequest2) {
        // The total is Decimal price times quantity. For example, 2.50 at quantity 3 gives 7.50.
        // The request is sent with background options.
        client().send(
            StoreRoute.PurchaseRoute.path,
            PurchaseRequest(
                message.item.identifier.code,
                message.quantity,
                message.item.currency.identifier,
                message.item.price * Decimal(message.quantity),
                message.source.toString(),
            ),
            RequestOptions(background = true)
        )
    }

}
