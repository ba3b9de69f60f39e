/*
 * Answers each PendingPurchases message with a ShopItemListResponse, fetched through apiClient()
 * by a GET request on the shop items route with default request options.
 */
package app.purchase

import app.callbacks4.ConnectionState
import background.ResponderListener
import kotlin.reflect.KClass
import format.TypeToken
import org.lanvibex.model.store.ShopItemListResponse
import plugin.PluginBase
import rest.RequestOptions
import store.StoreRoute

/**
 * Fetches the list of shop items.
 */
class ShopItemListHandler<S : ConnectionState> : PluginBase<S>(),
    ResponderListener<PendingPurchases, ShopItemListResponse> {

    override val messageClass: KClass<PendingPurchases> = PendingPurchases::class

    override suspend fun onMessage(message: PendingPurchases): ShopItemListResponse {
        // The TypeToken names the type the response body is decoded into, and that decoded value
        // becomes this listener's reply.
        return apiClient().getRequest(
            StoreRoute.ShopItems.path,
            TypeToken<ShopItemListResponse>(),
            emptyList(),
            emptyList(),
            RequestOptions.Default,
        )
    }
}
