package app.purchase

import app.callbacks4.ConnectionState
import background.ResponderListener
import kotlin.reflect.KClass
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import format.TypeToken
import org.lanvibex.common.Decimal
import org.lanvibex.model.store.PurchaseRequest
import plugin.PluginBase
import rest.RequestOptions
import store.StoreRoute

/**
 * Sends a purchase request for the requested item, priced at item price times quantity.
 */
class PurchaseHandler<S: ConnectionState>: PluginBase<S>(), ResponderListener<PurchaseRequest2, Unit> {

    /**
     * Messages of type PurchaseRequest2 are the only ones this responder is bound to.
     */
    override val messageClass: KClass<PurchaseRequest2> = PurchaseRequest2::class

    override suspend fun onMessage(message: PurchaseRequest2) {
        // The total is Decimal price times quantity. For example, 2.50 at quantity 3 gives 7.50.
        // The request carries the stored code verifier.
        apiClient().postEntity(
            StoreRoute.Purchase.path,
            PurchaseRequest(
                message.item.identifier.code,
                message.quantity,
                message.item.currency.identifier as CurrencyKey,
                message.item.price * Decimal(message.quantity),
                message.source.toString(),
            ),
            TypeToken<PurchaseRequest>(),
            TypeToken<Unit>(),
            emptyList(),
            RequestOptions(useVerifier = true)
        )
    }

}
