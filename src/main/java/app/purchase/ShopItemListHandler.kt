package app.purchase

import app.callbacks4.ConnectionState
import background.ResponderListener
import kotlin.reflect.KClass
import messages.PendingPurchases
import network.RequestOptions
import org.lanvibex.model.store.ShopItemListResponse
import plugin.BasePlugin
import store.StoreRoute

/**
 * Fetches the list of shop items.
 */
class ShopItemListHandler<S : ConnectionState> : BasePlugin<S>(),
    ResponderListener<PendingPurchases, ShopItemListResponse> {

    override val messageClass: KClass<PendingPurchases> = PendingPurchases::class

    /**
     * The PendingPurchases message carries nothing that is used here. Its arrival alone triggers
     * the fetch.
     */
    override suspend fun invoke(message: PendingPurchases): ShopItemListResponse {
        // This uses default request options, not the background ones the purchase call uses.
        return client().sendForResult(
            StoreRoute.ShopItems.path,
            RequestOptions.Default,
        )
    }
}
