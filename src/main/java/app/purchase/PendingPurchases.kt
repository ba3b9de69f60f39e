package app.purchase

import app.cache.CacheKey
import kotlin.reflect.typeOf
import org.lanvibex.model.store.ShopItemListResponse
import org.lanvibex.module.core.message.EntityReadMessage

/**
 * Reads the items the shop offers. It carries nothing, so every read shares one cache entry.
 */
class PendingPurchases : EntityReadMessage<ShopItemListResponse>() {
    override val cacheKey: CacheKey<ShopItemListResponse>
        get() = CacheKey(typeOf<ShopItemListResponse>(), null)

    override fun toString(): String = "PendingPurchases()"
}
