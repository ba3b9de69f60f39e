package app.shop

import com.taldatix.measurementapp.shop.ShopAdapter.ShopListItem

/**
 * Tells whether two shop list rows have equal contents.
 */
class ShopItemContentComparator : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        val oldItem = first as ShopListItem
        val newItem = second as ShopListItem
        // This relies on the rows' own equals and returns the Boolean as Any?.
        return oldItem == newItem
    }
}
