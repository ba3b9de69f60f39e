package app.shop

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.shop.ShopFragment
import org.lanvibex.model.store.ShopItem

/**
 * What the shop list asks of its host.
 */
interface ShopRouter : LifecycleEventListener {
    /** Opens the details of [shopItem], where it can be bought. */
    fun openShopItem(from: ShopFragment, shopItem: ShopItem)
}
