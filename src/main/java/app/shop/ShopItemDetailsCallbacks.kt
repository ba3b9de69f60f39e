package app.shop

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.shop.ShopItemDetailsFragment
import com.taldatix.measurementapp.shop.ShopVerificationContainerFragment

/**
 * What the item details and the purchase code check ask of their host.
 */
interface ShopItemDetailsCallbacks : LifecycleEventListener {
    /** The item is locked: shows how to unlock it. */
    fun onShopItemDetailsUnlock(from: ShopItemDetailsFragment)

    /** Closes the details. */
    fun onShopItemDetailsClosed(from: ShopItemDetailsFragment)

    /** Asks the user to confirm the purchase with the device's lock, then buys the item. */
    fun authenticatePurchase(from: ShopItemDetailsFragment)

    /** Closes the purchase code check. */
    fun onVerificationClosed(from: ShopVerificationContainerFragment)
}
